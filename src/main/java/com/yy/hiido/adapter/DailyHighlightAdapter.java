/*
 * Lists daily date and count entries in reverse list order and highlights the row showing the
 * entry at selectedIndex. setSelectedIndex stores the index and redraws the list.
 */
package com.yy.hiido.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.QuatoDailyEntry;

import java.util.List;

public class DailyHighlightAdapter extends BaseAdapter{

	public DailyHighlightAdapter(Context context,List<QuatoDailyEntry> entries) {
		this.entries=entries;
		// The context must be an Activity, because getView uses its inflater and resources; any
		// other Context fails this cast.
		activity = (Activity) context; 
	}
	
	public List<QuatoDailyEntry> entries;
	Activity activity;
	/**
	 * -1 means no highlight: in Java -1 % size is -1, which gives row size, a position no row
	 * reaches.
	 */
	private int selectedIndex = -1;
	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view  =convertView;
		if(view==null){
			view =inflater.inflate(R.layout.product_detail_listview_item, null);
		}
		
		// Maps the selected list index to its reversed row: with 5 entries and selectedIndex 1,
		// row 3 is highlighted, and row 3 shows entries[5-1-3] = entries[1].
		if(position==entries.size()-1-(selectedIndex%entries.size())){
			view.setBackgroundColor(activity.getResources().getColor(R.color.C_41B5FF));
		}else{
			view.setBackgroundColor(activity.getResources().getColor(R.color.C_FFFFFF));
		}
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
		
		QuatoDailyEntry entry =entries.get(entries.size()-1-(position%entries.size()));
		
		tvDate.setText(entry.date);
		tvNum.setText(String.valueOf(entry.num));
		return view;
	}

	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
}

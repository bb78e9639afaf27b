/*
 * Shows daily date and count entries in reverse order of the given list, reusing recycled row
 * views. The adapter keeps the caller's list by reference, so changes to that list appear after
 * notifyDataSetChanged.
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

public class DailyQuotaAdapter extends BaseAdapter{

	public DailyQuotaAdapter(Context context,List<QuatoDailyEntry> entries) {
		this.entries=entries;
		// The context must be an Activity, because getView uses its layout inflater.
		activity = (Activity) context; 
	}
	
	 public List<QuatoDailyEntry> entries;
	 Activity activity;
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
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
		
		// Reverses the order: with 4 entries, row 0 shows entries[3] and row 3 shows entries[0].
		QuatoDailyEntry entry =entries.get(entries.size()-1-(position%entries.size()));
		
		tvDate.setText(entry.date);
		tvNum.setText(String.valueOf(entry.num));
		return view;
	}

	
}

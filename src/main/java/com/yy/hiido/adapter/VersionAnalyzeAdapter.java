/*
 * Shows one row per version with its name, active users and two comparison percentages, and
 * highlights the row whose base64 key matches the selected entry. Each comparison text is colored
 * by the sign of its delta: one color above zero, another below and a neutral one at zero. Rows
 * reuse channel_analyze_hour_item and cache their views in a VersionAnalyzeViewHolder. setEntries,
 * addEntries and setSelected do not redraw, so callers call notifyDataSetChanged afterwards.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.VersionAnalyzeInfo.VersionAnalyzeEntry;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class VersionAnalyzeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VersionAnalyzeEntry> entries = null;
	/**
	 * Must be set before the first row is bound, because getView reads its base64 field.
	 */
	private VersionAnalyzeEntry selected;
	
	public VersionAnalyzeAdapter(Context context, List<VersionAnalyzeEntry> entries) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.entries = entries;
	}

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
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_analyze_hour_item, null);
			VersionAnalyzeViewHolder holder = new VersionAnalyzeViewHolder(this);
			holder.name                = (TextView) convertView.findViewById(R.id.tvName);
			holder.activeUsers         = (TextView) convertView.findViewById(R.id.tvToadyNewUsers);
			holder.synYesterday        = (TextView) convertView.findViewById(R.id.tvSynYesterday);
			holder.synWeek             = (TextView) convertView.findViewById(R.id.tvSynWeek);
			holder.container           = convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
 		}
		
		VersionAnalyzeViewHolder versionViewHolder = (VersionAnalyzeViewHolder) convertView.getTag();
		VersionAnalyzeEntry entry = entries.get(position); 
		// Entries match by their base64 string rather than by object identity, so a fresh copy of
		// the selected entry is still highlighted.
		if (entry.base64.equals(selected.base64)) {
			versionViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.C_41B5FF));
		}else{
			versionViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.C_FFFFFF));
 		}
		
		versionViewHolder.name.setText(entry.name);
		versionViewHolder.activeUsers.setText(NumberUtil.formatInt(entry.activeUsers));
		
		versionViewHolder.synYesterday.setText(entry.synYesterdayAsPercent());
		// For example, a delta of 0 gives the yesterday text the neutral color; the weekly value
		// below follows the same rule.
		int delta = entry.synYesterdayDelta();
		if (delta > 0) {
			versionViewHolder.synYesterday.setTextColor(context.getResources().getColor(R.color.C_FA4B3A));
		}
		else if (delta < 0) {
			versionViewHolder.synYesterday.setTextColor(context.getResources().getColor(R.color.C_53AB17));
		}
		else {
			versionViewHolder.synYesterday.setTextColor(context.getResources().getColor(R.color.C_B7C9D3));
		}
		
		versionViewHolder.synWeek.setText(entry.synWeekAsPercent());
		delta = entry.synWeekDelta();
		if (delta > 0) {
			versionViewHolder.synWeek.setTextColor(context.getResources().getColor(R.color.C_FA4B3A));
		}
		else if (delta < 0) {
			versionViewHolder.synWeek.setTextColor(context.getResources().getColor(R.color.C_53AB17));
		}
		else {
			versionViewHolder.synWeek.setTextColor(context.getResources().getColor(R.color.C_B7C9D3));
		}
		
		return convertView;
	}
	
	public void addEntries(List<VersionAnalyzeEntry> entries) {
		int size = this.entries.size();
		// Appends in place to the current list, which may be the caller's list handed to the
		// constructor or to setEntries.
		this.entries.addAll(size, entries);
	}
	
	public void setEntries(ArrayList<VersionAnalyzeEntry> entries) {
		// Replaces the reference instead of copying, so later changes to the caller's list show
		// here.
		this.entries = entries;
	}
	
	public void setSelected(VersionAnalyzeEntry entry) {
		this.selected = entry;
	}

}

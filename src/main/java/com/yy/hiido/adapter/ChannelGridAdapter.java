/*
 * Supplies a grid of channel entries, each drawn as a text cell from a recycled layout, and
 * highlights the one cell whose name matches the selected entry. Callers fill it with setEntries
 * and mark a choice with setSelectedEntry, and each call redraws the grid.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.GameSerChannelInfo.Entry;

import java.util.ArrayList;

/**
 * 通道列表适配器
 */
public class ChannelGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 before setEntries; setEntries swaps in the caller's list
	 * reference rather than copying it.
	 */
	private ArrayList<Entry> entries = new ArrayList<Entry>();
	/**
	 * Matched against rows by name, not by reference, so an entry with the same name from a new
	 * list still shows as selected; null means nothing is selected.
	 */
	private Entry selectedEntry;

	public ChannelGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		// Only new cells are inflated and given a holder; recycled cells get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.game_server_channel_gridview_item, null);
			holder = new ChannelViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		Entry entry = this.entries.get(position);
		holder.nameView.setText(entry.name);
		// Both branches set the background and the text color because a recycled cell may still
		// carry the previous row's selected look.
		if (this.selectedEntry != null && this.selectedEntry.name != null && this.selectedEntry.name.equals(entry.name)) {
			convertView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
			holder.nameView.setTextColor(this.context.getResources().getColor(R.color.C_007AFF));
		} else {
			convertView.setBackgroundResource(R.drawable.rounded_rectangle_default);
			holder.nameView.setTextColor(this.context.getResources().getColor(R.color.C_929292));
		}
		return convertView;
	}

	/**
	 * Returns the live list; changes made through it appear only after notifyDataSetChanged.
	 */
	public ArrayList<Entry> getEntries() {
		return entries;
	}

	public void setSelectedEntry(Entry selectedEntry) {
		this.selectedEntry = selectedEntry;
		notifyDataSetChanged();
	}

	public void setEntries(ArrayList<Entry> entries) {
		this.entries = entries;
		notifyDataSetChanged();
	}

}

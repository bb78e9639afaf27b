/*
 * Holds a grid cell's name view, stored in the cell's tag to skip repeated lookups.
 */
package com.yy.hiido.adapter;

import android.widget.TextView;

/**
 * 通道列表ViewHolder
 */
public final class ChannelViewHolder {
	@SuppressWarnings("unused")
	final ChannelGridAdapter adapter;
	public TextView nameView;

	public ChannelViewHolder(ChannelGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}

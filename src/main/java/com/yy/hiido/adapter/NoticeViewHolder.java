/*
 * Caches the four text views of one notice row so NoticeListAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.yy.hiido.adapter;

import android.widget.TextView;

public final class NoticeViewHolder {
	final NoticeListAdapter adapter;
	public TextView msgType;
	public TextView title;
	public TextView content;
	public TextView dateline;
	
	public NoticeViewHolder(NoticeListAdapter adapter) {
		this.adapter = adapter;
	}
}

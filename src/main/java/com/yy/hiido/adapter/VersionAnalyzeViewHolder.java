/*
 * Caches the name, active-users and two comparison text views, plus the background container, of
 * one version row for reuse by VersionAnalyzeAdapter.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.TextView;

public final class VersionAnalyzeViewHolder {
	final VersionAnalyzeAdapter adapter;
	
	public TextView name;
	public TextView activeUsers;
	public TextView synWeek;
	public TextView synYesterday;
	public View container;
	
	public VersionAnalyzeViewHolder(VersionAnalyzeAdapter adapter) {
		this.adapter = adapter;
	}
}

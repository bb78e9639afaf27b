/*
 * Caches the child views of one app_list_item row; AppListAdapter fills it once at inflation and
 * reads it back from the view's tag on later binds.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
	final AppListAdapter adapter;
	public View searchItem;
    public View titleItem;
    public View dataItem;
	public View searchButton;
	
	public TextView productName;
	public ImageView icon;
	public TextView  todayActive;
	public TextView  lastWeekSyn;
	
	public AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the four text views and the background layout of one inflated channel row, and records
 * the adapter that created it.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.TextView;

public final class ChannelAnalyzeViewHolder {
    
    final ChannelAnalyzeAdapter owner;
    
    public ChannelAnalyzeViewHolder(ChannelAnalyzeAdapter adapter){
        owner = adapter;
    }
    
    public TextView nameView;
    public TextView newUsersView;
    public TextView synYesterdayView;
    public TextView synWeekView;
    public View layout;
}

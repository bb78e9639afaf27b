/*
 * Shows one row per channel entry with its name, new users and two comparison percentages, reusing
 * rows through a view holder kept as the view tag. The row whose base64 matches the selected entry
 * gets a highlight background. Each percentage is colored by the sign of its delta. Entries can be
 * appended or replaced; the adapter does not call notifyDataSetChanged itself, so callers must.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.ChannelAnalyzeInfo.ChannelAnalyzeEntry;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelAnalyzeAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<ChannelAnalyzeEntry> entries;
    private ChannelAnalyzeEntry selectedEntry;

    public ChannelAnalyzeAdapter(Context context, List<ChannelAnalyzeEntry> entries){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Every row reports the same id, 1.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelAnalyzeViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel_analyze_hour_item, null);
            holder = new ChannelAnalyzeViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.newUsersView = (TextView) convertView.findViewById(R.id.tvToadyNewUsers);
            holder.synYesterdayView = (TextView) convertView.findViewById(R.id.tvSynYesterday);
            holder.synWeekView = (TextView) convertView.findViewById(R.id.tvSynWeek);
            holder.layout = convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        }else {
            holder = (ChannelAnalyzeViewHolder) convertView.getTag();
        }

        // getView reads selectedEntry.base64, so setSelectedEntry must be called before the list
        // draws. Background and text colors are set in every branch, because a recycled row still
        // carries the colors of the row it showed before.
        ChannelAnalyzeEntry item = entries.get(position);
        //check if it is selected, if so, change it to blue
        if(item.base64.equals(selectedEntry.base64)){
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.C_41B5FF));
        }else{
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.C_FFFFFF));
        }
        holder.nameView.setText(item.name);
        holder.newUsersView.setText(NumberUtil.formatInt(item.newUsers));
        holder.synYesterdayView.setText(item.synYesterdayAsPercent());
        // A rise (delta above 0) gets one color, a fall another, and zero a neutral one; the week
        // column follows the same rule. For example, delta -3 takes the fall color.
        int delta = item.synYesterdayDelta();
        if(delta > 0){
            holder.synYesterdayView.setTextColor(context.getResources().getColor(R.color.C_FA4B3A));
        }else if(delta < 0){
            holder.synYesterdayView.setTextColor(context.getResources().getColor(R.color.C_53AB17));
        }else{
            holder.synYesterdayView.setTextColor(context.getResources().getColor(R.color.C_B7C9D3));
        }
        holder.synWeekView.setText(item.synWeekAsPercent());
        delta = item.synWeekDelta();
        if(delta > 0){
            holder.synWeekView.setTextColor(context.getResources().getColor(R.color.C_FA4B3A));
        }else if(delta < 0){
            holder.synWeekView.setTextColor(context.getResources().getColor(R.color.C_53AB17));
        }else{
            holder.synWeekView.setTextColor(context.getResources().getColor(R.color.C_B7C9D3));
        }
        return convertView;
    }

    public void addEntries(List<ChannelAnalyzeEntry> entries){
        int originSize = this.entries.size();
        // Inserting at the old size appends: with 20 entries and 10 new ones, the new ones take
        // positions 20 to 29. This changes the list given to the constructor or to setEntries.
        this.entries.addAll(originSize, entries);
    }

    /**
     * Replaces the reference without copying, so later addEntries calls change the caller's list.
     */
    public void setEntries(ArrayList<ChannelAnalyzeEntry> entries){
        this.entries = entries;
    }

    public void setSelectedEntry(ChannelAnalyzeEntry entry){
        this.selectedEntry = entry;
    }
}

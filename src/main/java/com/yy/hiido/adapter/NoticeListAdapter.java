/*
 * Binds notices (type, title, content and date line) to msg_list_item rows and caches each row's
 * text views in a NoticeViewHolder. The adapter keeps the caller's list by reference: setNotices
 * swaps it and addNotices appends to it in place, so the caller's list changes too. Neither method
 * calls notifyDataSetChanged.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.NoticeEntity.NoticeInfo;

import java.util.List;

/**
 * 消息列表的适配器
 */
public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NoticeInfo> notices;
	
	public void setNotices(List<NoticeInfo> notices) {
		this.notices = notices;
	}

	public void addNotices(List<NoticeInfo> notices) {
		// Appends at the end of the current list, which must not be null when this is called.
		int size = this.notices.size();
		this.notices.addAll(size, notices);
	}
	
	public NoticeListAdapter(Context context, List<NoticeInfo> notices) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be shown before any notices are set.
		if (notices == null || notices.size() <= 0) {
			return 0;
		}
		else {
			return notices.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return this.notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// Child views are looked up once for each new row; recycled rows reuse the holder stored
		// in the tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.msg_list_item, null);
			NoticeViewHolder holder = new NoticeViewHolder(this);
			holder.msgType = (TextView) view.findViewById(R.id.tvMsgType);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			holder.content = (TextView) view.findViewById(R.id.tvContent);
			holder.dateline = (TextView) view.findViewById(R.id.tvDateline);
			view.setTag(holder);
		}
		
		NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
		NoticeInfo notice = this.notices.get(position);
		holder.msgType.setText(notice.getMsgType());
		holder.title.setText(notice.getTitle());
		holder.content.setText(notice.getContent());
		holder.dateline.setText(notice.getDateline());
		return view;
	}
}

/*
 * Shows all notices exactly as NoticeListAdapter does, adding no behaviour of its own.
 */
package com.yy.hiido.adapter;

import android.content.Context;

import com.yy.hiido.entity.NoticeEntity.NoticeInfo;

import java.util.List;

/**
 * 全部消息的适配器：与消息列表相同，列出每一条消息
 */
public class NoticeAdapter extends NoticeListAdapter {

	public NoticeAdapter(Context context, List<NoticeInfo> notices) {
		super(context, notices);
	}
}

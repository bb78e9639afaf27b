/*
 * Opens AnalysisSearchActivity with the adapter's items after the first two, copied into an
 * ArrayList and passed as parcelables under ANALYSIS_LIST.
 */
package com.yy.hiido.adapter;

import android.content.Intent;
import android.view.View;

import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.ui.activity.AnalysisSearchActivity;

import java.util.ArrayList;

/**
 * 打开搜索框的按钮事件
 * 
 */
class OpenSearchClickListener implements View.OnClickListener {
	final AnalysisListAdapter panel;

	OpenSearchClickListener(AnalysisListAdapter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		ArrayList<AnalysisInfo> items = new ArrayList<AnalysisInfo>();
		// subList needs at least two items, and the copy keeps the extra separate from later
		// changes to the adapter's list.
		items.addAll(panel.items.subList(2, panel.items.size()));
		Intent intent = new Intent(panel.context, AnalysisSearchActivity.class);
		intent.putParcelableArrayListExtra("ANALYSIS_LIST", items);
		panel.context.startActivity(intent);
	}
}

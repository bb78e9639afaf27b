/*
 * Passes each click on a row's view to the adapter's listener, read at click time, and drops the
 * click when no listener is set.
 */
package com.yy.hiido.adapter;

import android.view.View;

/**
 * 
 * 转移点击事件的中间类。条目项中的view事件都转移到这里处理
 *
 */
class PanelClickForwarder implements View.OnClickListener {
	final AnalysisListAdapter panel;

	PanelClickForwarder(AnalysisListAdapter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		if (panel.listener != null) {
			panel.listener.onClick(view);
		}
	}
}

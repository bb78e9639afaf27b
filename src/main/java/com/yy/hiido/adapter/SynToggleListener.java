/*
 * Flips one dimension's weekly comparison text on a statistics row between the percent form and
 * the data form. The current text decides: without the fixed marker string and without a percent
 * sign it is taken as the data form and replaced by the percent, otherwise it is replaced by the
 * data.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.TextView;

import com.yy.hiido.entity.AnalysisInfo;

/**
 * 点击进行统计信息每周环比的切换事件
 * 
 */
class SynToggleListener implements View.OnClickListener {
	final AnalysisListAdapter panel;
	final AnalysisInfo info;
	final String dimension;

	SynToggleListener(AnalysisListAdapter panel, AnalysisInfo info, String dimension) {
		this.panel = panel;
		this.info  = info;
		this.dimension = dimension;
	}

	@Override
	public void onClick(View view) {
		TextView tv = (TextView) view;
		String text = tv.getText().toString();
		boolean isPureData = (text.indexOf("无对比") == -1 && text.indexOf("%") == -1);
		if (isPureData) {
			tv.setText(info.getWeekSynPercent(dimension));
		}
		else {
			tv.setText(info.getWeekSynDataAsString(dimension));
		}
	}
}

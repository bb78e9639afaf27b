/*
 * Copies the "time" and "num" strings of a highlighted daily point into the adapter's daily date
 * and value labels.
 */
package com.yy.hiido.adapter;

import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.HashMap;

class DailyHighLightListener implements TendencyChartHighLightListener{
	
	final AnalysisSummaryAdapter owner;
	DailyHighLightListener(AnalysisSummaryAdapter adapter){
		owner = adapter;
	}

	@Override
	public void onHighLight(HashMap<String, String> map) {
		owner.dailyTime.setText(map.get("time"));
		owner.dailyNum.setText(map.get("num"));
	}
}

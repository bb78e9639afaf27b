/*
 * Copies the "time", "today", "yesterday" and "week" strings of a highlighted hourly point into
 * the adapter's hourly labels, the same ones updateHourlyText fills.
 */
package com.yy.hiido.adapter;

import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.HashMap;

class HourlyHighLightListener implements TendencyChartHighLightListener{
	
	final AnalysisSummaryAdapter owner;
	HourlyHighLightListener(AnalysisSummaryAdapter adapter){
		owner = adapter;
	}

	@Override
	public void onHighLight(HashMap<String, String> map) {
		owner.hourlyTime.setText(map.get("time"));
		owner.todayHourly.setText(map.get("today"));
		owner.yesterdayHourly.setText(map.get("yesterday"));
		owner.weekHourly.setText(map.get("week"));
	}
}

package com.yy.hiido.ui.chart.listener;

import com.yy.hiido.entity.Top5Info.Top5Entry;

/**
 * Interface definition for a callback to be invoked when a value on the chart
 *
 */
public interface Top5VersionValueSelectedListener {
	/**
	 * 高亮点选
	 */
	void onVersionValueSelect(Top5Entry top5Entry);

}

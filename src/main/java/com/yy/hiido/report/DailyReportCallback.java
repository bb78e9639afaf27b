/*
 * Hands a successful daily report result to the ReportLoader listener as ReportInfo, once
 * ReportCallback has filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.ReportInfo;

class DailyReportCallback extends ReportCallback {
	DailyReportCallback(ReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadDailyDataFinish((ReportInfo) data);
	}
}

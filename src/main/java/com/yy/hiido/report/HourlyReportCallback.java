/*
 * Hands a successful hourly report to the ReportLoader listener as ReportInfo, once ReportCallback
 * has filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.ReportInfo;

class HourlyReportCallback extends ReportCallback {
	HourlyReportCallback(ReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadHoulyDataFinish((ReportInfo) data);
	}
}

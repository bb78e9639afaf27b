package com.yy.hiido.report;

import com.yy.hiido.entity.ReportInfo;

class DailyReportCallback extends ReportCallback {
	final ReportLoader loader3;

	DailyReportCallback(ReportLoader l) {
		super(l);
		loader3 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		ReportInfo rinfo = (ReportInfo) data;
		loader3.listener.onLoadDailyDataFinish(rinfo);
	}
}

package com.yy.hiido.report;

import com.yy.hiido.entity.ReportInfo;

class HourlyReportCallback extends ReportCallback {
	final ReportLoader loader2;

	HourlyReportCallback(ReportLoader l) {
		super(l);
		loader2 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		ReportInfo rinfo = (ReportInfo) data;
		loader2.listener.onLoadHoulyDataFinish(rinfo);
	}
}

package com.yy.hiido.report;

import com.yy.hiido.entity.SummaryInfo;

class SummaryCallback extends ReportCallback {
	final ReportLoader loader6;

	SummaryCallback(ReportLoader l) {
		super(l);
		loader6 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		SummaryInfo sinfo = (SummaryInfo) data;
		loader6.listener.onLoadSummaryDataFinish(sinfo);
	}
}

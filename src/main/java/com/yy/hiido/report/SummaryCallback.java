/*
 * Hands a successful app summary to the listener as SummaryInfo, once ReportCallback has filtered
 * out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.SummaryInfo;

class SummaryCallback extends ReportCallback {
	SummaryCallback(ReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadSummaryDataFinish((SummaryInfo) data);
	}
}

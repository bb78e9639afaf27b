/*
 * Hands a successful game summary to the listener as BaseSummaryInfo, once GameCallback has
 * filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.BaseSummaryInfo;

class GameSummaryCallback extends GameCallback {
	GameSummaryCallback(GameReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadSummaryDataFinish((BaseSummaryInfo) data);
	}
}

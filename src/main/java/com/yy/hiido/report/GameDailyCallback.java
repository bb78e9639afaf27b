/*
 * Hands a successful daily game report to the listener as GameReportInfo, once GameCallback has
 * filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.GameReportInfo;

class GameDailyCallback extends GameCallback {
	GameDailyCallback(GameReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadDailyDataFinish((GameReportInfo) data);
	}
}

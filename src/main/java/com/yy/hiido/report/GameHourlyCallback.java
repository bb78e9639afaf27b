/*
 * Hands a successful hourly game report to the listener as GameReportInfo, once GameCallback has
 * filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.GameReportInfo;

class GameHourlyCallback extends GameCallback {
	GameHourlyCallback(GameReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadHoulyDataFinish((GameReportInfo) data);
	}
}

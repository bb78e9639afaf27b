package com.yy.hiido.report;

import com.yy.hiido.entity.GameReportInfo;

class GameHourlyCallback extends GameCallback {
	final GameReportLoader loader7;

	GameHourlyCallback(GameReportLoader l) {
		super(l);
		loader7 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		GameReportInfo rinfo = (GameReportInfo) data;
		loader7.listener.onLoadHoulyDataFinish(rinfo);
	}
}

package com.yy.hiido.report;

import com.yy.hiido.entity.GameReportInfo;

class GameDailyCallback extends GameCallback {
	final GameReportLoader loader8;

	GameDailyCallback(GameReportLoader l) {
		super(l);
		loader8 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		GameReportInfo rinfo = (GameReportInfo) data;
		loader8.listener.onLoadDailyDataFinish(rinfo);
	}
}

package com.yy.hiido.report;

import com.yy.hiido.entity.BaseSummaryInfo;

class GameSummaryCallback extends GameCallback {
	final GameReportLoader loader9;

	GameSummaryCallback(GameReportLoader l) {
		super(l);
		loader9 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		BaseSummaryInfo sinfo = (BaseSummaryInfo) data;
		loader9.listener.onLoadSummaryDataFinish(sinfo);
	}
}

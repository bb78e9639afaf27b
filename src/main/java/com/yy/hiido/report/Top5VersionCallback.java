package com.yy.hiido.report;

import com.yy.hiido.entity.Top5Info;

class Top5VersionCallback extends ReportCallback {
	final ReportLoader loader4;

	Top5VersionCallback(ReportLoader l) {
		super(l);
		loader4 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		Top5Info t5info = (Top5Info) data;
		loader4.listener.onLoadTop5VersionDataFinish(t5info);
	}
}

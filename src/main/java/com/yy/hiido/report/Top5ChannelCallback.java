package com.yy.hiido.report;

import com.yy.hiido.entity.Top5Info;

class Top5ChannelCallback extends ReportCallback {
	final ReportLoader loader5;

	Top5ChannelCallback(ReportLoader l) {
		super(l);
		loader5 = l;
	}

	@Override
	public void onData(String methodName, Object data) {
		Top5Info t5info = (Top5Info) data;
		loader5.listener.onLoadTop5ChannelDataFinish(t5info);
	}
}

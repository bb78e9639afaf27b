/*
 * Hands a successful top-five channel result to the listener as Top5Info, once ReportCallback has
 * filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.Top5Info;

class Top5ChannelCallback extends ReportCallback {
	Top5ChannelCallback(ReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadTop5ChannelDataFinish((Top5Info) data);
	}
}

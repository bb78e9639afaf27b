/*
 * Hands a successful top-five version result to the listener as Top5Info, once ReportCallback has
 * filtered out failures.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.Top5Info;

class Top5VersionCallback extends ReportCallback {
	Top5VersionCallback(ReportLoader l) {
		super(l);
	}

	@Override
	public void onData(String methodName, Object data) {
		loader.listener.onLoadTop5VersionDataFinish((Top5Info) data);
	}
}

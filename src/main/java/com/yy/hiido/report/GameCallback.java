/*
 * Common TaskCallback for GameReportLoader's three tasks. It counts starts and finishes on the
 * loader's shared atomic counters. Only a BaseInfo result with code 1 reaches a subclass's onData.
 */
package com.yy.hiido.report;

import android.widget.Toast;

import com.yy.hiido.entity.BaseInfo;
import com.yy.hiido.parser.TaskCallback;

abstract class GameCallback implements TaskCallback {
	final GameReportLoader loader;

	GameCallback(GameReportLoader l) {
		this.loader = l;
	}

	@Override
	public void onStart(String methodName) {
		// getAndDecrement returns the old value, so only the first task to start (which reads 3)
		// fires onStartLoad.
		if (loader.pendingStarts.getAndDecrement() == 3) {
			loader.listener.onStartLoad();
		}
	}

	@Override
	public void onSuccess(String methodName, Object data) {
		// The finish is counted before onData, so for the last task onAllLoadFinish runs before
		// that task's own data arrives.
		onFinishOne();
		if (data != null && data instanceof BaseInfo && ((BaseInfo) data).code == 1) {
			onData(methodName, data);
		} else {
			// A null result, a result of another type, or a code other than 1 only shows a toast.
			Toast.makeText(loader.context, "数据加载错误!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(String methodName, Throwable e) {
		onFinishOne();
	}

	private void onFinishOne() {
		if (loader.pendingLoads.decrementAndGet() <= 0) {
			loader.listener.onAllLoadFinish();
		}
	}

	public abstract void onData(String methodName, Object data);
}

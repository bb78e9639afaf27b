/*
 * Relays a ReflectTask's progress to its TaskCallback on the looper it was built with, so
 * callbacks run on that thread in the order the task posted them.
 */
package com.yy.hiido.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
	final ReflectTask task;

	public CallbackHandler(ReflectTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 1, 2 and 3 match those ReflectTask.run sends; a null callback drops every event,
		// and code 3 expects the exception in obj.
		switch (msg.what) {
		case 1: // 开始事件
			if (task.callback != null) {
				task.callback.onStart(task.methodName);
			}
			break;
		case 2: // 成功事件
			if (task.callback != null) {
				task.callback.onSuccess(task.methodName, msg.obj);
			}
			break;
		case 3: // 失败事件
			if (task.callback != null) {
				task.callback.onError(task.methodName, (Throwable) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}

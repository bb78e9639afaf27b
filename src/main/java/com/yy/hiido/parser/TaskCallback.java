/*
 * Receives a ReflectTask's events through CallbackHandler: always onStart first, then onSuccess or
 * onError.
 */
package com.yy.hiido.parser;

public interface TaskCallback {
	/** 加载开始 */
	void onStart(String methodName);

	/** 加载成功之后的回掉方法 */
	void onSuccess(String methodName, Object data);

	/** 加载失败的回掉方法 */
	void onError(String methodName, Throwable e);
}

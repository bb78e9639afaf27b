/*
 * Calls a HimaBussiness method by name, through reflection, on a new instance. It reports progress
 * through a Handler: message 1 before the call, message 2 carrying the result, and message 3
 * carrying any exception thrown.
 */
package com.yy.hiido.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yy.hiido.bussiness.HimaBussiness;

import java.lang.reflect.Method;

public class ReflectTask implements Runnable {
	String methodName;
	TaskCallback callback;
	private Object[] args;
	private Handler handler;
	private Context context;

	public ReflectTask(Context context, String methodName, Object[] args, TaskCallback callback) {
		super();
		this.methodName = methodName;
		this.callback = callback;
		this.context = context;
		// The handler is built from the context's main looper, so construction needs a non-null
		// context.
		this.handler = new CallbackHandler(this, context.getMainLooper());
		this.args = args;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
		HimaBussiness bussiness = new HimaBussiness();
		Object result = null;
		try {
			if (args != null && args.length > 0) {
				Class[] cargs = new Class[args.length];
				for (int i = 0; i < args.length; i++) {
					// Parameter types come from each argument's runtime class, so the declared
					// method must match exactly. A null argument throws here and ends in message
					// 3.
					cargs[i] = args[i].getClass();
				}
				Method m = HimaBussiness.class.getDeclaredMethod(methodName, cargs);
				result = m.invoke(bussiness, args);
			} else {
				Method m = HimaBussiness.class.getDeclaredMethod(methodName);
				result = m.invoke(bussiness);
			}
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}
}

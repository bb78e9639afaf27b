/*
 * Holds one process-wide map from string keys to objects. getInstance creates the single instance
 * lazily under the class lock and does not use the context. The map is synchronized for put and
 * get from several threads, and an entry stays until it is replaced or the process ends.
 */
package com.yy.hiido.util;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存，页面之间用它传递较大的数据；可在后台线程写入
 */
public class DataCache {

	private static DataCache instance;

	private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

	public static synchronized DataCache getInstance(Context context) {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	public void put(String key, Object value) {
		cache.put(key, value);
	}

	public Object get(String key) {
		return cache.get(key);
	}
}

/*
 * Collects request parameters as strings in a TreeMap ordered by KeyComparator and turns them into
 * one JSON object text for BaseHiidoBussiness.get. Numbers are converted with String.valueOf and
 * null values become empty strings. A repeated key replaces the earlier value, and put returns
 * that earlier value.
 */
package com.yy.hiido.bussiness;

import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.Logger;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {

	private final static Comparator<String> keyComparator = new KeyComparator();

	private TreeMap<String, String> params = new TreeMap<String, String>(
			keyComparator);

	public String put(String key, int value) {
		return put(key, String.valueOf(value));
	}

	public String put(String key, long value) {
		return put(key, String.valueOf(value));
	}

	public String put(String key, String value) {
		// Keys that CommonUtil.isEmpty flags are logged and dropped, and the call returns null.
		if (CommonUtil.isEmpty(key)) {
			Logger.warn(RequestParams.class, "key is not allow null");
			return null;
		}
		if(value == null)
			value = "";
		return params.put(key, value);
	}

	public String toUrlContent() {
		String urlContent = null;

		// Any exception while building the JSON is printed, and null is returned.
		try {
			urlContent = toJsonObject().toString();
			Logger.info(RequestParams.class, "url content = [%s]", urlContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return urlContent;
	}

	@Override
	public String toString() {
		return toUrlContent();
	}

	private JSONObject toJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			jsonObject.put(entry.getKey(), entry.getValue());
		}

		return jsonObject;
	}
}

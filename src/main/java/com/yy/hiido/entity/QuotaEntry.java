/*
 * Holds one key/value point of a metric and lazily builds display strings from it: the key read as
 * a date-time and shown as HH:mm or as a date shown as MM-dd, and the value as a formatted long.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

public class QuotaEntry {
	public String key;

	public Double value;
	
	public QuotaEntry(){}
	public QuotaEntry(String key, Double d){
		this.key = key;
		this.value = d;
	}
	
	/**
	 * Placeholder point with an empty key and a zero value.
	 */
	public static QuotaEntry getEmptyEntry(){
		QuotaEntry e = new QuotaEntry();
		e.key = "";
		e.value = new Double(0);
		return e;
	}
	
	/**
	 * Filled on the first getTimeFormatedKey call and reused after, so later changes to key leave
	 * it stale.
	 */
	private String timeFormatedKey = null;

	public String getTimeFormatedKey() {
		if (timeFormatedKey == null) {
			timeFormatedKey = DateUtil.formatDateTime(key, "HH:mm");
		}
		return timeFormatedKey;
	}
	
	private String formatedValue = null;

	public String getFormatedValue() {
		if (formatedValue == null) {
			// longValue drops the fraction, so 1234.7 is formatted from the text 1234.
			formatedValue = NumberUtil.formatLongString(value.longValue() + "");
		}
		return formatedValue;
	}
	
	private String dayFormatedKey = null;

	public String getDayFormatedKey() {
		if (dayFormatedKey == null) {
			dayFormatedKey = DateUtil.formatDate(key, "MM-dd");
		}
		return dayFormatedKey;
	}
}

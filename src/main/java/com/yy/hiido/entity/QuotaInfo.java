/*
 * Holds one metric's result: name and category labels, a from/to range and a list of QuotaEntry
 * points. Six int codes name the metrics. Three static lookups map a code to its Chinese name, its
 * description with unit, and its category heading. Each lookup throws RuntimeException for any
 * code outside 1 to 6.
 */
package com.yy.hiido.entity;

import java.util.ArrayList;

/**
 * 指标信息
 */
public class QuotaInfo extends BaseInfo {

	public String name = "";// 指标名称
	public String category = "";// 指标标题
	public String from;
	public String to;
	/**
	 * Points stay in the order they are added.
	 */
	public ArrayList<QuotaEntry> list = new ArrayList<QuotaEntry>();

	public static final int Q_REPORT_TIME = 1;
	public static final int Q_DISTRIBUTE = 2;
	public static final int Q_FREQUENCY = 3;
	public static final int Q_PAGE = 4;
	public static final int Q_CRASH = 5;
	public static final int Q_RETENTION = 6;

	/**
	 * Returns the metric name for a code, e.g. Q_CRASH (5) gives 崩溃次数.
	 */
	public static String getQuotaName(int indexQuota) {
		String result = null;
		switch (indexQuota) {
		case Q_REPORT_TIME:
			result = "人均使用时长";
			break;
		case Q_DISTRIBUTE:
			result = "时长分布";
			break;
		case Q_FREQUENCY:
			result = "使用频率";
			break;
		case Q_PAGE:
			result = "访问深度";
			break;
		case Q_CRASH:
			result = "崩溃次数";
			break;
		case Q_RETENTION:
			result = "留存率";
			break;
		default:
			throw new RuntimeException("无效指标");
		}

		return result;
	}

	/**
	 * Same codes as getQuotaName, but the text adds the unit where one applies; Q_CRASH adds none,
	 * so its text equals its name.
	 */
	public static String getQuotaDesc(int indexQuota) {
		String result = null;
		switch (indexQuota) {
		case Q_REPORT_TIME:
			result = "人均使用时长(秒)";
			break;
		case Q_DISTRIBUTE:
			result = "时长分布(设备数)";
			break;
		case Q_FREQUENCY:
			result = "使用频率(设备数)";
			break;
		case Q_PAGE:
			result = "访问深度(设备数)";
			break;
		case Q_CRASH:
			result = "崩溃次数";
			break;
		case Q_RETENTION:
			result = "留存率(设备数)";
			break;
		default:
			throw new RuntimeException("无效指标");
		}

		return result;
	}

	/**
	 * Heading for the category column: a date for report time and crash, an interval for
	 * distribution, frequency and page depth, and the retention time for retention.
	 */
	public static String getQuotaCategory(int indexQuota) {
		String result = null;
		switch (indexQuota) {
		case Q_REPORT_TIME:
			result = "日期";
			break;
		case Q_DISTRIBUTE:
			result = "时长区间";
			break;
		case Q_FREQUENCY:
			result = "频率区间";
			break;
		case Q_PAGE:
			result = "深度区间";
			break;
		case Q_CRASH:
			result = "日期";
			break;
		case Q_RETENTION:
			result = "留存时间";
			break;
		default:
			throw new RuntimeException("无效指标");
		}

		return result;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}
}

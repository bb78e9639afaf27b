/*
 * Holds dashboard summary data: four SummaryEntry figures that getSummaryEntry picks by type code,
 * plus string maps of overall totals and favorite metrics. getAll picks one overall total by a
 * code from 0 to 2 and returns it formatted by NumberUtil.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.NumberUtil;

import java.util.HashMap;

public class SummaryInfo extends BaseSummaryInfo {

	// 各摘要指标
	public static final int ALL_INSTALLS = 0;
	public static final int ALL_STARTS = 1;
	public static final int ALL_USERS = 2;

	// 主摘要指标
	public SummaryEntry activeUsers = new SummaryEntry();
	public SummaryEntry newUsers = new SummaryEntry();
	public SummaryEntry startCount = new SummaryEntry();
	public SummaryEntry upgradeUsers = new SummaryEntry();

	// 总装机量、启动次数等
	public HashMap<String, String> overAll = new HashMap<String, String>();

	/**
	 * Maps ALL_INSTALLS, ALL_STARTS and ALL_USERS to the keys all_install_users, all_start_count
	 * and all_users. Any other id passes the empty starting string to formatLongString, and a key
	 * absent from overAll passes null.
	 */
	public String getAll(int fieldId) {
		String result = "";
		if (fieldId == ALL_INSTALLS) {
			result = overAll.get("all_install_users");
		} else if (fieldId == ALL_STARTS) {
			result = overAll.get("all_start_count");
		} else if (fieldId == ALL_USERS) {
			result = overAll.get("all_users");
		}

		return NumberUtil.formatLongString(result);
	}

	// 常用指标
	public HashMap<String, String> favorite = new HashMap<String, String>();

	/**
	 * Returns one of the four fields by reference, or null for any code other than TYPE_ACTIVE,
	 * TYPE_NEW, TYPE_STARTUP and TYPE_UPGRADE.
	 */
	@Override
	public SummaryEntry getSummaryEntry(int fieldId) {
		SummaryEntry entry = null;
		switch (fieldId) {
		case TYPE_ACTIVE:
			entry = activeUsers;
			break;

		case TYPE_NEW:
			entry = newUsers;
			break;

		case TYPE_STARTUP:
			entry = startCount;
			break;

		case TYPE_UPGRADE:
			entry = upgradeUsers;
			break;
		}

		return entry;
	}
}

/*
 * Holds one page of per-channel new-user figures together with the total page count. Each entry
 * keeps its counts as strings and parses them on every call to work out day-over-day and
 * week-over-week changes. The percentage text comes from CommonUtil.getPercentChange.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.CommonUtil;

import java.util.ArrayList;

/**
 * 渠道拓展分析.
 */
public class ChannelAnalyzeInfo extends BaseInfo {


	public int totalPage;// 总页数

	public ArrayList<ChannelAnalyzeEntry> list = new ArrayList<ChannelAnalyzeEntry>();

	/**
	 * 渠道实体
	 */
	public static class ChannelAnalyzeEntry {
		public String base64;// 渠道base64
		public String name;// 渠道名称
		public String newUsers;// 新增用户
		public String yesterdayNewUsers;// 同比上一天新增用户数
		public String weekNewUsers;// 同比上一周新增用户数

		/**
		 * 同比上一天增长百分比
		 * 
		 * @return
		 */
		public String synYesterdayAsPercent() {
			// The change is passed as a delta plus the previous day's base; e.g. newUsers "120"
			// and yesterdayNewUsers "100" give delta 20 over base 100. A null or non-numeric
			// string throws NumberFormatException.
			return CommonUtil.getPercentChange(
					Integer.parseInt(newUsers) - Integer.parseInt(yesterdayNewUsers),
					Integer.parseInt(yesterdayNewUsers));
		}

		/**
		 * 同比上一天增长量
		 * 
		 * @return
		 */
		public int synYesterdayDelta() {
			return Integer.parseInt(newUsers) - Integer.parseInt(yesterdayNewUsers);
		}

		/**
		 * 同比上周增长百分比
		 * 
		 * @return
		 */
		public String synWeekAsPercent() {
			// Same as the daily variant but based on weekNewUsers; e.g. "120" against "150" gives
			// delta -30 over base 150.
			return CommonUtil.getPercentChange(
					Integer.parseInt(newUsers) - Integer.parseInt(weekNewUsers), Integer.parseInt(weekNewUsers));
		}

		/**
		 * 同比上周增长量
		 * 
		 * @return
		 */
		public int synWeekDelta() {
			return Integer.parseInt(newUsers) - Integer.parseInt(weekNewUsers);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj instanceof ChannelAnalyzeEntry) {
				ChannelAnalyzeEntry entry = (ChannelAnalyzeEntry) obj;
				// Equality depends only on base64, so two entries with different counts but the
				// same base64 match; a null base64 on the argument throws NullPointerException.
				return entry.base64.equals(base64);
			}
			return false;
		}
	}
}

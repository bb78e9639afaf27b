/*
 * Holds per-date usage-time rows for a from/to range. Each ReportTimeEntry keeps a date with user
 * time and session time as longs and lazily builds display strings: the times through NumberUtil
 * and the date as MM-dd.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;

public class ReportTimeInfo extends BaseInfo {

	public String from;

	public String to;

	/**
	 * setEntrys swaps in the caller's list itself, so later changes to that list show here.
	 */
	public ArrayList<ReportTimeEntry> entrys = new ArrayList<ReportTimeEntry>();

	public static class ReportTimeEntry {
		public String date = "";

		public long userTime = 0;

		public long sessionTime = 0;

		public ReportTimeEntry() {
		}

		public ReportTimeEntry(String date, long usertime, long sessiontime) {
			this.date = date;
			this.userTime = usertime;
			this.sessionTime = sessiontime;
		}

		/**
		 * Built on the first getFormatedUserTime call and reused after, so changing userTime later
		 * leaves this text stale.
		 */
		private String formatedUserTime = null;

		public String getFormatedUserTime() {
			if (formatedUserTime == null) {
				formatedUserTime = NumberUtil.formatLongString(userTime + "");
			}
			return formatedUserTime;
		}

		/**
		 * Cached in the same way as formatedUserTime, from sessionTime.
		 */
		private String formatedSessionTime = null;

		public String getFormatedSessionTime() {
			if (formatedSessionTime == null) {
				formatedSessionTime = NumberUtil.formatLongString(sessionTime
						+ "");
			}
			return formatedSessionTime;
		}

		/**
		 * Cached on first use from date; a later change to date is not reflected.
		 */
		private String dayFormatedKey = null;

		public String getDayFormatedKey() {
			if (dayFormatedKey == null) {
				dayFormatedKey = DateUtil.formatDate(date, "MM-dd");
			}
			return dayFormatedKey;
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setEntrys(ArrayList<ReportTimeEntry> entrys) {
		this.entrys = entrys;
	}
}

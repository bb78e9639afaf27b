/*
 * Holds a date range and a list of daily session-duration distribution entries. Each entry has
 * eight bucket values running from 1–3 seconds up to over 30 minutes. Each entry also caches
 * display strings for these values and a month-day date. The text is built on first access through
 * NumberUtil and DateUtil.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;

public class DistibuteInfo extends BaseInfo {
	public String from;
	public String to;
	 public ArrayList<DistibuteEntry> entrys = new ArrayList<DistibuteEntry>();

	public static class DistibuteEntry {
		/**
		 * Bucket values are longs, not fractions; each is turned to text by appending to "" and
		 * passing to NumberUtil.formatLongString.
		 */
		public long d0103;// 1-3秒占比
		public long d0410;// 4-10秒占比
		public long d1130;// 11-30秒占比
		public long d3060;// 30-60秒占比
		public long d0103m;// 1-3分钟占比
		public long d0410m;// 4-10分钟占比
		public long d1130m;// 11-30分钟占比
		public long d30m;// 30分钟以上占比
		public String date;
		
		/**
		 * Each cache is filled on first getter call and never cleared, so later changes to the
		 * matching raw field are not reflected.
		 */
		private String formatedD0103 = null;
		private String formatedD0410 = null;
		private String formatedD1130 = null;
		private String formatedD3060 = null;
		private String formatedD0103m = null;
		private String formatedD0410m = null;
		private String formatedD1130m = null;
		private String formatedD30m = null;
		private String formatedDate = null;
		
		public String getFormatedD0103() {

			if (formatedD0103 == null) {
				// E.g. d0103 = 1234 is sent as the string "1234"; the result is kept for every
				// later call.
				formatedD0103 = NumberUtil.formatLongString("" + d0103);
			}
			return formatedD0103;
		}

		public String getFormatedD0410() {

			if (formatedD0410 == null) {
				formatedD0410 = NumberUtil.formatLongString("" + d0410);
			}
			return formatedD0410;
		}

		public String getFormatedD1130() {

			if (formatedD1130 == null) {
				formatedD1130 = NumberUtil.formatLongString("" + d1130);
			}
			return formatedD1130;
		}

		public String getFormatedD3060() {

			if (formatedD3060 == null) {
				formatedD3060 = NumberUtil.formatLongString("" + d3060);
			}
			return formatedD3060;
		}

		public String getFormatedD0103m() {

			if (formatedD0103m == null) {
				formatedD0103m = NumberUtil.formatLongString("" + d0103m);
			}
			return formatedD0103m;
		}

		public String getFormatedD0410m() {

			if (formatedD0410m == null) {
				formatedD0410m = NumberUtil.formatLongString("" + d0410m);
			}
			return formatedD0410m;
		}

		public String getFormatedD1130m() {

			if (formatedD1130m == null) {
				formatedD1130m = NumberUtil.formatLongString("" + d1130m);
			}
			return formatedD1130m;
		}

		public String getFormatedD30m() {

			if (formatedD30m == null) {
				formatedD30m = NumberUtil.formatLongString("" + d30m);
			}
			return formatedD30m;
		}

		public String getFormatedDate() {
			if (formatedDate == null) {
				// A null date is handed straight to DateUtil.formatDate; if that returns null, the
				// formatting is retried on each call.
				formatedDate = DateUtil.formatDate(date, "MM-dd");
			}

			return formatedDate;
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setEntrys(ArrayList<DistibuteEntry> entrys) {
		// Replaces the list reference rather than copying the entries.
		this.entrys = entrys;
	}
}

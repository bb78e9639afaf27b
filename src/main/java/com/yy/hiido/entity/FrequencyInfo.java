/*
 * Holds a date range and daily frequency-bucket entries. Each entry has six long counts and a date
 * string. It caches each count's NumberUtil text and the date's month-day text on first access.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;

public class FrequencyInfo extends BaseInfo {
	public String from;
	public String to;
	public ArrayList<FrequencyEntry> entrys = new ArrayList<FrequencyEntry>();

	/**
	 * Fields default to 0 and an empty date, so an entry built without data still formats without
	 * a null value.
	 */
	public static class FrequencyEntry {
		public String date = "";
		public long f0102 = 0;
		public long f0305 = 0;
		public long f0609 = 0;
		public long f1019 = 0;
		public long f2049 = 0;
		public long f50 = 0;

		/**
		 * Caches start null and are set once; editing a count after its getter has run leaves the
		 * old text.
		 */
		private String formatedDate = null;
		private String formatedF0102 = null;
		private String formatedF0305 = null;
		private String formatedF0609 = null;
		private String formatedF1019 = null;
		private String formatedF2049 = null;
		private String formatedF50 = null;

		public String getFormatedF0102() {
			if (formatedF0102 == null) {
				// E.g. f0102 = 56789 becomes formatLongString("56789"), and that string is
				// returned from then on.
				formatedF0102 = NumberUtil.formatLongString("" + f0102);
			}
			return formatedF0102;
		}

		public String getFormatedF0305() {
			if (formatedF0305 == null) {
				formatedF0305 = NumberUtil.formatLongString("" + f0305);
			}
			return formatedF0305;
		}

		public String getFormatedF0609() {
			if (formatedF0609 == null) {
				formatedF0609 = NumberUtil.formatLongString("" + f0609);
			}
			return formatedF0609;
		}

		public String getFormatedF1019() {
			if (formatedF1019 == null) {
				formatedF1019 = NumberUtil.formatLongString("" + f1019);
			}
			return formatedF1019;
		}

		public String getFormatedF2049() {
			if (formatedF2049 == null) {
				formatedF2049 = NumberUtil.formatLongString("" + f2049);
			}
			return formatedF2049;
		}

		public String getFormatedF50() {
			if (formatedF50 == null) {
				formatedF50 = NumberUtil.formatLongString("" + f50);
			}
			return formatedF50;
		}
		
		public String getFormatedDate() {
			if (formatedDate == null) {
				// With the default empty date, DateUtil.formatDate receives "" and the pattern
				// "MM-dd".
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

	public void setEntrys(ArrayList<FrequencyEntry> entrys) {
		// Replaces the list reference; entries added through the old list are no longer seen here.
		this.entrys = entrys;
	}
}

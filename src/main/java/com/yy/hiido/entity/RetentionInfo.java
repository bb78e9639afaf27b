/*
 * Holds retention rows for a from/to range: each RetentionEntry has a date, its new-user count
 * with a cached formatted form, and one string field for each named interval from one to ninety.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;

public class RetentionInfo extends BaseInfo {

	public String from;

	public String to;

	public ArrayList<RetentionEntry> entrys = new ArrayList<RetentionEntry>();

	public static class RetentionEntry {
		public String date = "";
		public long newUsers;
		/**
		 * Built from newUsers on the first getFormatedNewUsers call and reused after, so a later
		 * change to newUsers is not shown.
		 */
		private String formatedNewUsers = null;

		public String getFormatedNewUsers() {
			if (formatedNewUsers == null) {
				formatedNewUsers = NumberUtil.formatLongString(newUsers + "");
			}
			return formatedNewUsers;
		}

		public String one;
		public String two;
		public String three;
		public String four;
		public String five;
		public String six;
		public String seven;
		public String ten;
		public String fourteen;
		public String thirty;
		public String sixty;
		public String ninety;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setEntrys(ArrayList<RetentionEntry> entrys) {
		this.entrys = entrys;
	}
}

/*
 * Holds a date range and daily page-view bucket entries. Each entry has six long counts and a date
 * string. Their display text is built once through NumberUtil or DateUtil and then cached.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;

/**
 * 页面信息.
 * 
 */
public class PageInfo extends BaseInfo {
	public String from;
	public String to;
	public ArrayList<PageEntry> entrys = new ArrayList<PageInfo.PageEntry>();

	/**
	 * 页面浏览实体
	 */
	public static class PageEntry {
		/**
		 * Defaults of 0 and "" let an empty entry format without null input.
		 */
		public String date = "";
		public long p0102 = 0;
		public long p0305 = 0;
		public long p0609 = 0;
		public long p1029 = 0;
		public long p3099 = 0;
		public long p100 = 0;

		/**
		 * Caches are set on first getter call and never reset, so a later change to a count leaves
		 * its cached text stale.
		 */
		private String formatedP0102 = null;
		private String formatedP0305 = null;
		private String formatedP0609 = null;
		private String formatedP1029 = null;
		private String formatedP3099 = null;
		private String formatedP100 = null;
		private String formatedDate = null;

		public String getFormatedP0102() {
			if (formatedP0102 == null) {
				// E.g. p0102 = 4200 is passed as "4200" to formatLongString and the result is
				// stored.
				formatedP0102 = NumberUtil.formatLongString("" + p0102);
			}
			return formatedP0102;
		}

		public String getFormatedP0305() {
			if (formatedP0305 == null) {
				formatedP0305 = NumberUtil.formatLongString("" + p0305);
			}
			return formatedP0305;
		}

		public String getFormatedP0609() {
			if (formatedP0609 == null) {
				formatedP0609 = NumberUtil.formatLongString("" + p0609);
			}
			return formatedP0609;
		}

		public String getFormatedP1029() {
			if (formatedP1029 == null) {
				formatedP1029 = NumberUtil.formatLongString("" + p1029);
			}
			return formatedP1029;
		}

		public String getFormatedP3099() {
			if (formatedP3099 == null) {
				formatedP3099 = NumberUtil.formatLongString("" + p3099);
			}
			return formatedP3099;
		}

		public String getFormatedP100() {
			if (formatedP100 == null) {
				formatedP100 = NumberUtil.formatLongString("" + p100);
			}
			return formatedP100;

		}
		
		public String getFormatedDate() {
			if (formatedDate == null) {
				// The date string is formatted with the pattern "MM-dd"; the default "" is passed
				// as is.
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

	public void setEntrys(ArrayList<PageEntry> entrys) {
		// Replaces the list reference; no copy is made.
		this.entrys = entrys;
	}
}

/*
 * Holds crash statistics for a date range as a list of daily entries. Each entry caches its
 * display strings on first access and derives crash rates per start and per active user. The
 * string rates use a per-mille pattern. The double variants scale by 1000 themselves and round to
 * two decimals.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CrashInfo extends BaseInfo {
	public String from;
	public String to;
	public ArrayList<CrashEntry> entrys = new ArrayList<CrashInfo.CrashEntry>();

	public static class CrashEntry {

		public String date = "";
		public double crash = 0;// 百分比原始数据
		public long crashCount = 0;
		public long activeUsers = 0;
		public long startCount = 0;

		/**
		 * These caches are filled on first getter call and never reset, so changing a raw field
		 * afterwards leaves the cached text stale.
		 */
		private String formatedDate = null;
		private String formatedCrashCount = null;
		private String formatedActiveUsers = null;
		private String formatedStartCount = null;

		public String getFormatedDate() {
			if (formatedDate == null) {
				formatedDate = DateUtil.formatDate(date, "MM-dd");
			}

			return formatedDate;
		}

		public String getFormatedCrashCount() {

			if (formatedCrashCount == null) {
				formatedCrashCount = NumberUtil.formatLongString("" + crashCount);
			}
			return formatedCrashCount;
		}

		public String getFormatedActiveUsers() {

			if (formatedActiveUsers == null) {				
				formatedActiveUsers = NumberUtil.formatLongString("" + activeUsers);
			}
			return formatedActiveUsers;
		}

		public String getFormatedStartCount() {

			if (formatedStartCount == null) {				
				formatedStartCount = NumberUtil.formatLongString("" + startCount);
			}
			return formatedStartCount;
		}

		public String getCrashCountPerStartCount() {
			// A zero divisor returns "0" rather than dividing, which would yield NaN or Infinity.
			if (startCount == 0) {
				return "0";
			} else {
				// The ‰ in the pattern makes DecimalFormat multiply by 1000; e.g. 3 crashes over
				// 2000 starts is 0.0015, shown as "1.50‰".
				return format(crashCount / (double) startCount);
			}

		}
		
		public double getCrashCountPerStartCountAsDouble() {
			if (startCount == 0) {
				return 0;
			} else {
				// With no ‰ suffix the factor of 1000 is applied by hand: 3 / 2000 * 1000 = 1.5,
				// which formatAsDouble returns as 1.5.
				return formatAsDouble(crashCount / (double) startCount * 1000);
			}

		}

		public String getCrashCountPerActiveUsers() {
			if (activeUsers == 0) {
				return "0";
			} else {
				// Same per-mille rule with activeUsers as divisor; 5 crashes over 1000 users gives
				// "5.00‰".
				return format(crashCount / (double) activeUsers);
			}
		}
		
		public double getCrashCountPerActiveUsersAsDouble() {
			if (activeUsers == 0) {
				return 0;
			} else {
				// E.g. 5 / 1000 * 1000 = 5.0; 1 / 3 * 1000 = 333.33 after rounding.
				return formatAsDouble(crashCount / (double) activeUsers * 1000);
			}
		}
		
		private double formatAsDouble(double value) {
			// This rounds to at most two decimals and drops trailing zeros before parsing back to
			// a double; the point is always '.', whatever the device's locale.
			DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
			return Double.parseDouble(df.format(value));
		}

		private String format(double value ) {
			// Uses the default locale's symbols, so the decimal mark can differ from the '.'
			// forced in formatAsDouble.
			DecimalFormat df = new DecimalFormat("0.00‰");
			return df.format(value );
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setEntrys(ArrayList<CrashEntry> entrys) {
		// Replaces the list reference; the caller's list is then shared with this object.
		this.entrys = entrys;
	}
}

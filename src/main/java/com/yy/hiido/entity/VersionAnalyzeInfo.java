/*
 * Holds one page of per-version active-user rows and the total page count. Each
 * VersionAnalyzeEntry stores counts as strings and parses them to compare the current count with
 * yesterday's and a week earlier's, either as a raw delta or as a percent change from CommonUtil.
 * Two entries are equal when their base64 fields match.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.CommonUtil;

import java.util.ArrayList;

public class VersionAnalyzeInfo extends BaseInfo {
	public int totalPage;
	
	public ArrayList<VersionAnalyzeEntry> list = new ArrayList<VersionAnalyzeEntry>();
	
	public static class VersionAnalyzeEntry{
		public String name;
		public String base64;
		public String activeUsers;
		public String yesterdayActiveUsers;
		public String weekActiveUsers;
		
		/**
		 * For 120 now and 100 yesterday, this passes delta 20 and base 100 to getPercentChange; a
		 * count that is not an integer throws NumberFormatException.
		 */
		public String synYesterdayAsPercent(){
			int todayU = Integer.parseInt(activeUsers);
			int yesterdayU = Integer.parseInt(yesterdayActiveUsers);
			return CommonUtil.getPercentChange((todayU - yesterdayU), yesterdayU);
		}
		
		public int synYesterdayDelta(){
			int todayU = Integer.parseInt(activeUsers);
			int yesterdayU = Integer.parseInt(yesterdayActiveUsers);
			return todayU - yesterdayU;
		}
		
		public String synWeekAsPercent(){
			int todayU = Integer.parseInt(activeUsers);
			int weekU = Integer.parseInt(weekActiveUsers);
			return CommonUtil.getPercentChange((todayU - weekU), weekU);
		}
		
		/**
		 * For 120 now and 150 a week earlier, this returns -30.
		 */
		public int synWeekDelta(){
			int todayU = Integer.parseInt(activeUsers);
			int weekU = Integer.parseInt(weekActiveUsers);
			return todayU - weekU;
		}
		
		/**
		 * Compares base64 alone; the other entry's base64 must be non-null or this throws
		 * NullPointerException.
		 */
		@Override
		public boolean equals(Object other){
			return (other != null) && (other instanceof VersionAnalyzeEntry) && ((VersionAnalyzeEntry)other).base64.equals(base64);
		}
	}
}

/*
 * Converts between date strings and Calendar or Date values with SimpleDateFormat, and shifts by
 * whole days with Calendar.add. Each method builds its own formatter per call. The parsing methods
 * print any ParseException and carry on, so their result on bad input differs. The two format
 * methods fall back to the current time, the previous-day and week-ago methods pass null to
 * Calendar.setTime, and isAfterDay returns false.
 */
package com.yy.hiido.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static String formatDateTime(String dateTime, String pattern) {
		Calendar cl = Calendar.getInstance();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The parse and the pattern switch sit inside the try. On a bad string the calendar
			// stays at the current time and is printed in the input pattern, not the requested
			// one.
			cl.setTime(format.parse(dateTime));
			format.applyPattern(pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format.format(cl.getTime());
	}

	public static String formatDate(String date, String pattern) {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cl.setTime(format.parse(date));
			format.applyPattern(pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format.format(cl.getTime());
	}

	public static String getDateAfterDays(int days) {
		Calendar cl = Calendar.getInstance();
		// Negative days move backward, and Calendar.add carries over month and year ends while the
		// time of day stays at now.
		cl.add(Calendar.DAY_OF_MONTH, days);
		return formatDay(cl.getTime());
	}

	public static Calendar getCalendarAfterDays(int days) {
		Calendar cl = Calendar.getInstance();
		cl.add(Calendar.DAY_OF_MONTH, days);
		return cl;
	}

	public static String formatDay(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);

	}
	
	/**
	 * 
	 * 方法描述：返回指定格式的时间字符串
	 * @param date
	 * @param pattern
	 * @return  
	 * String
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);

	}
	
	public static Date getYesterday() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.DATE, -1);
		return cal.getTime();
	
	}
	/**
	 * 
	 * 方法描述：寻找日期的前一天
	 * @param dateStr
	 * @return  
	 * String
	 */
	public static String getPreviousDay(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date=formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 Calendar cal = Calendar.getInstance();
		 // dateStr must be a yyyy-MM-dd string, since a failed parse leaves date null and setTime
		 // then throws NullPointerException.
		 cal.setTime(date);
			cal.add(Calendar.DATE, -1);
		    return formatDay(cal.getTime());
		
	}
	
	
	/**
	 * 
	 * 方法描述：寻找前一天的时间，返回的字符串包含自定义参数
	 * @param dateStr
	 * @return  
	 * String
	 */
	public static String getPreviousDayWithPattern(String dateStr, String type) {
		// The same pattern both parses the input and formats the result, so the output keeps the
		// caller's format.
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Date date = null;
		try {
			date=formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 Calendar cal = Calendar.getInstance();
		 cal.setTime(date);
			cal.add(Calendar.DATE, -1);
		    return formatDateWithPattern(cal.getTime(), type);
		
	}
	
	public static String getWeekAgo(String dateStr, String type) {
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Date date = null;
		try {
			date=formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 Calendar cal = Calendar.getInstance();
		 cal.setTime(date);
			cal.add(Calendar.DATE, -7);
		    return formatDateWithPattern(cal.getTime(), type);
		
	}
	
	/**
	 * 
	 * 方法描述：判断第二个日期是否在第一个日期之后
	 * @param dateStr1
	 * @param dateStr2
	 * @return  
	 * boolean
	 */
	public static boolean  isAfterDay(String dateStr1, String dateStr2) {
		boolean result = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date  date1 = formatter.parse(dateStr1);
			 Date date2 = formatter.parse(dateStr2);
			 // after is strict, so equal dates give false, and any parse failure also leaves
			 // false.
			 result = date2.after(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	

}

/*
 * Formats numbers with the default locale's NumberFormat, adding grouping separators; string
 * inputs are parsed as long first.
 */
package com.yy.hiido.util;

import java.text.NumberFormat;

public class NumberUtil {
	
	/** 对整数进行格式化*/
	public static String formatInt(int intValue ) {
		NumberFormat format = NumberFormat.getInstance();
		return format.format(intValue);
	}
	
	/** 对长整数进行格式化*/
	public static String formatLongString(String longValue) {
		// Any parse failure, including null or text such as "1.5", leaves 0, so the result is "0".
		Long value = (long) 0;
		try {
			value = Long.parseLong(longValue);
		}catch(Exception e) {
		}
		
		return NumberFormat.getInstance().format(value);
	}

	public static String formatLongString(long longValue) {
		return NumberFormat.getInstance().format(longValue);
	}

	public static String formatInt(String intValue) {
		return formatLongString(intValue);
	}
	

}

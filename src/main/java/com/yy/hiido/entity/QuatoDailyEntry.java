/*
 * Turns a string-keyed map of doubles into a list of display rows, each pairing the key with its
 * value cut to an int and formatted by NumberUtil.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuatoDailyEntry {
	public String date;
	public String num;

	public static List<QuatoDailyEntry> parseToList(TreeMap<String, Double> map) {
		List<QuatoDailyEntry> list = new ArrayList<QuatoDailyEntry>();
		// Rows follow the TreeMap's key order, and an empty map gives an empty list.
		for (Map.Entry<String, Double> entry : map.entrySet()) {
			QuatoDailyEntry usersDailyEntry = new QuatoDailyEntry();
			usersDailyEntry.date = entry.getKey();
			// intValue drops the fraction toward zero, so 12.9 is formatted as 12.
			usersDailyEntry.num = NumberUtil.formatInt(entry.getValue().intValue());
			list.add(usersDailyEntry);
		}
		return list;
	}
}

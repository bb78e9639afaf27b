/*
 * Supplies shared accessors for summary metrics, each looked up by metric type through
 * getSummaryEntry and read from a SummaryEntry of string counts. In this class getSummaryEntry
 * returns a fresh entry whose values are all "0", and a subclass can override it to supply real
 * data. The accessors parse these strings to int for differences and percentages, or pass them to
 * NumberUtil for grouped display. The two name methods map a type to a Chinese label.
 */
package com.yy.hiido.entity;

import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.HashMap;

/**
 * 
 * 描述：提供各个指标的通用类，用于各个指标类的继承
 *
 */
public class BaseSummaryInfo extends BaseInfo {
	
	/** 支持的统计类型***/
	public static final int TODAY=0;
	public static final int YESTODAY=1;
	public static final int WEEK=2;
	/**
	 * The syn values 1 and 2 equal YESTODAY and WEEK, so an int alone does not show which set it
	 * belongs to. getCount reads the plain fields, while the syn methods read the Syn fields.
	 */
	public static final int SYN_YESTERDAY=1;
	public static final int SYN_WEEK=2;
	
	/**各种指标类型***/
	public static final int TYPE_ACTIVE=100;
	public static final int TYPE_NEW=200;
	public static final int TYPE_STARTUP=300;
	public static final int TYPE_UPGRADE=400;
	public static final int TYPE_CREATE_ROLES = 5;
	public static final int TYPE_CREATE_COUNT = 6;
	public static final int TYPE_RECHARGE_COUNT = 7;
	public static final int TYPE_RECHARGE_USERS = 8;
	
	
	/**根据不同类型获取数据实体**/
	public SummaryEntry getSummaryEntry(int type)
	{
		return new SummaryEntry();
	}

	
	/**
	 * 功能描述:根据给定的类型和数据类型获取相应的时间数据
	 * @param dataType指数据类型，分为今日数据，昨日数据，近七日数据
	 * @param type指统计项目的类型，如活跃数据，新增数据等
	 */
	public String getCount(int dataType, int type) {
		SummaryEntry entry = getSummaryEntry(type);
		// An unrecognised dataType leaves the empty string, which formatLongString turns into "0".
		String count = "";
		if (dataType == TODAY) {
			count = entry.todayData;
		} else if (dataType == YESTODAY) {
			count = entry.yestodayData;
		} else if (dataType == WEEK) {
			count = entry.weekData;
		}
		
		return NumberUtil.formatLongString(count);
	}
	
	/** 获取历史最高数据**/
	public String getHistoryHightestCount(int type) {
		SummaryEntry entry = getSummaryEntry(type);
		// A missing "value" entry formats as "0", while getHistoryHightestDate returns null for a
		// missing "date".
		return NumberUtil.formatLongString(entry.history.get("value"));
	}
	
	/** 获取历史最高数据的日期**/
	public String getHistoryHightestDate(int type) {
		SummaryEntry entry = getSummaryEntry(type);
		return entry.history.get("date");
	}
	
	/**
	 * 功能描述:根据给定类型和同比类型获取当天和给定同比类型数据的对比百分比
	 * @param type指统计项目的类型，如活跃数据，新增数据等
	 * @param synType指具体的同比类型，是周同比或昨日同比
	 */
	public String getSynAsPercent(int type, int synType) {
		SummaryEntry item = getSummaryEntry(type);
		int todayData = Integer.parseInt(item.todayData);
		int yestdayData = 0;
		// Any synType other than SYN_YESTERDAY, not only SYN_WEEK, compares against weekSynData.
		// For example, today 80 against 100 passes (-20, 100) and gives "-20.0%", and a zero base
		// gives the no-comparison text.
		if (synType == SYN_YESTERDAY) {
			yestdayData = Integer.parseInt(item.yestodaySynData);
		} else {
			yestdayData = Integer.parseInt(item.weekSynData);
		}

		return CommonUtil.getPercentChange(todayData - yestdayData, yestdayData);
	}
	
	/** 根据类型和同比类型获取同比数据*/
	public int getSyn(int type, int synType) {
		SummaryEntry item = getSummaryEntry(type);
		return  (synType == SYN_YESTERDAY) ? Integer
				.parseInt(item.yestodaySynData) : Integer
				.parseInt(item.weekSynData);

	}

	/** 根据类型和同比类型获取同比数据**/
	public String getSynAsString(int type, int synType) {
		return NumberUtil.formatLongString(getSyn(type, synType)+"");
		
	}
	
	/**计算今天数据与上日或上周数据的差值*/
	public int getSynDelta(int type, int synType) {
		SummaryEntry item = getSummaryEntry(type);
		int todayData = Integer.parseInt(item.todayData);
		int yestdayData = (synType == SYN_YESTERDAY) ? Integer
				.parseInt(item.yestodaySynData) : Integer
				.parseInt(item.weekSynData);

		return todayData - yestdayData;
	}
	
	/**获取和上日或上周数据的差值，并格式化*/
	public String getSynDeltaAsString(int type, int synType) {
		int yestodayActiveDelta = getSynDelta(type, synType);
		String yestdayActiveDeltaStr = NumberUtil.formatInt(yestodayActiveDelta);
		// Positive deltas get "+", while zero and negative values keep formatInt's own text, such
		// as "0" or "-15".
		if(yestodayActiveDelta>0){
			yestdayActiveDeltaStr = "+"+yestdayActiveDeltaStr;
		}else{
			yestdayActiveDeltaStr = ""+yestdayActiveDeltaStr;
		}
		
		return yestdayActiveDeltaStr;
	}
	
	public String getFieldUpdateTime(int type) {
		SummaryEntry entry = getSummaryEntry(type);
		return entry.fieldUpdateTime;
	}
	
	/**获取数据的字段名称***/
	public static String getDataName(int type) {
		String dataName = "活跃设备数";
		// Types outside the listed cases keep the active-device label, and both recharge types
		// share one label. getTodayDataName repeats this switch, so a label change must be made in
		// both.
		switch (type) {
		case TYPE_ACTIVE:
			dataName = "活跃设备数";
			break;
		case TYPE_NEW:
			dataName = "新增设备数";
			break;
		case TYPE_STARTUP:
			dataName = "启动设备数";
			break;
		case TYPE_UPGRADE:
			dataName = "升级设备数";
			break;
		case TYPE_CREATE_COUNT:
			dataName="创建次数";
			break;
		case TYPE_CREATE_ROLES:
			dataName="创建角色数";
			break;
		case TYPE_RECHARGE_COUNT:
		case TYPE_RECHARGE_USERS:
			dataName="充值用户数";
			break;
			
		}
		
		return dataName;
	}
	
	/**获取数据的字段名称***/
	public  String getTodayDataName(int type) {
		String dataName = "活跃设备数";
		switch (type) {
		case TYPE_ACTIVE:
			dataName = "活跃设备数";
			break;
		case TYPE_NEW:
			dataName = "新增设备数";
			break;
		case TYPE_STARTUP:
			dataName = "启动设备数";
			break;
		case TYPE_UPGRADE:
			dataName = "升级设备数";
			break;
		case TYPE_CREATE_COUNT:
			dataName="创建次数";
			break;
		case TYPE_CREATE_ROLES:
			dataName="创建角色数";
			break;
		case TYPE_RECHARGE_COUNT:
		case TYPE_RECHARGE_USERS:
			dataName="充值用户数";
			break;
		}
		
		return "今日"+dataName;
	}

	public static class SummaryEntry {
		/**
		 * Every value starts as "0" so the int-parsing accessors work on an untouched entry, and
		 * history starts empty.
		 */
		public String todayData = "0";
		public String yestodaySynData = "0";
		public String weekSynData = "0";
		public String yestodayData = "0";//整体情况的昨日数据 
		public String weekData = "0";//整体情况的近七日数据
		public HashMap<String, String> history = new HashMap<String, String>();
		public String fieldUpdateTime = "0";

	}

}

/*
 * Carries game statistics as five string-keyed maps of doubles and a from/to date range. It is
 * parcelable, and the creator rebuilds it by reading the maps and strings in the same order
 * writeToParcel wrote them. It also exposes setters for the range.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

/**
 * 游戏首页
 * 展示游戏统计的分析结果
 *
 */
public class GameReportInfo extends BaseInfo implements Parcelable {

	/**
	 * Keys are kept in String natural order by the TreeMap, so iteration follows lexical key
	 * order.
	 */
	public TreeMap<String, Double> active = new TreeMap<String, Double>();
	public TreeMap<String, Double> createRoles = new TreeMap<String, Double>();
	public TreeMap<String, Double> createCount = new TreeMap<String, Double>();
	public TreeMap<String, Double> rechargeCount = new TreeMap<String, Double>(); 
	public TreeMap<String, Double> rechargeUser = new TreeMap<String, Double>();
	
	/**
	 * Default empty strings keep these non-null until set or read from a Parcel.
	 */
	public String from = "";//开始日期
	public String to = "";//结束日期
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// This write sequence is a contract with createFromParcel; reordering either side mixes up
		// metrics.
		out.writeMap(active);
		out.writeMap(createRoles);
		out.writeMap(createCount);
		out.writeMap(rechargeCount);
		out.writeMap(rechargeUser);
		
		out.writeString(from);
		out.writeString(to);

	}
	
	public static final Parcelable.Creator<GameReportInfo> CREATOR = new Parcelable.Creator<GameReportInfo>() {
		@SuppressWarnings("unchecked")
		public GameReportInfo createFromParcel(Parcel in) {
			GameReportInfo reportInfo = new GameReportInfo();
			
			// Entries are read into the maps created by the field initializers instead of
			// replacing them, keeping the TreeMap ordering.
			in.readMap(reportInfo.active, TreeMap.class.getClassLoader());
			in.readMap(reportInfo.createRoles, TreeMap.class.getClassLoader());
			in.readMap(reportInfo.createCount, TreeMap.class.getClassLoader());
			in.readMap(reportInfo.rechargeCount, TreeMap.class.getClassLoader());
			in.readMap(reportInfo.rechargeUser, TreeMap.class.getClassLoader());
			
			// Read after the five maps, matching where writeToParcel placed them.
			reportInfo.from = in.readString();
			reportInfo.to = in.readString();
			return reportInfo;
		}

		public GameReportInfo[] newArray(int size) {
			return new GameReportInfo[size];
		}		
	};

	

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}
}

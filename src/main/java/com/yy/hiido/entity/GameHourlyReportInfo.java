/*
 * Carries hourly game metrics as five string-keyed maps of doubles plus a from/to date range. It
 * is written to and rebuilt from an Android Parcel. The writer and the creator have to handle the
 * maps and strings in the same fixed order.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

/**
 * 游戏首页
 * 展示游戏按时统计的分析结果
 *
 */
public class GameHourlyReportInfo extends BaseInfo implements Parcelable {

	/**
	 * TreeMap orders keys by String natural order, so "10" sorts before "9" unless keys share a
	 * fixed width.
	 */
	public TreeMap<String, Double> active = new TreeMap<String, Double>();
	public TreeMap<String, Double> createRoles = new TreeMap<String, Double>();
	public TreeMap<String, Double> createCount = new TreeMap<String, Double>();
	public TreeMap<String, Double> rechargeCount = new TreeMap<String, Double>(); 
	public TreeMap<String, Double> rechargeUser = new TreeMap<String, Double>();
	
	public String from = "";//开始日期
	public String to = "";//结束日期
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// Maps are written in the order active, createRoles, createCount, rechargeCount,
		// rechargeUser, then from and to; createFromParcel relies on this order.
		out.writeMap(active);
		out.writeMap(createRoles);
		out.writeMap(createCount);
		out.writeMap(rechargeCount);
		out.writeMap(rechargeUser);
		
		out.writeString(from);
		out.writeString(to);

	}
	
	public static final Parcelable.Creator<GameHourlyReportInfo> CREATOR = new Parcelable.Creator<GameHourlyReportInfo>() {
		@SuppressWarnings("unchecked")
		public GameHourlyReportInfo createFromParcel(Parcel in) {
			GameHourlyReportInfo info = new GameHourlyReportInfo();
			
			// readMap adds into the TreeMaps already created by the field initializers, so
			// restored entries stay key-sorted.
			in.readMap(info.active, TreeMap.class.getClassLoader());
			in.readMap(info.createRoles, TreeMap.class.getClassLoader());
			in.readMap(info.createCount, TreeMap.class.getClassLoader());
			in.readMap(info.rechargeCount, TreeMap.class.getClassLoader());
			in.readMap(info.rechargeUser, TreeMap.class.getClassLoader());
			
			// from and to come last, after all five maps, matching writeToParcel.
			info.from = in.readString();
			info.to = in.readString();
			return info;
		}

		public GameHourlyReportInfo[] newArray(int size) {
			return new GameHourlyReportInfo[size];
		}		
	};

	
}

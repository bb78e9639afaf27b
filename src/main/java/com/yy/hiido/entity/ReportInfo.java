/*
 * Carries user statistics as five string-keyed series (active, new, start count, upgraded and all
 * users) plus a from/to range, and can travel between Android components as a Parcelable.
 * writeToParcel and CREATOR must write and read the fields in one order: the five maps, then from,
 * then to. append merges another report's series into this one.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

/**
 * 用户统计信息
 */
public class ReportInfo extends BaseInfo implements Parcelable {

	public TreeMap<String, Double> activeUsers = new TreeMap<String, Double>();
	public TreeMap<String, Double> newUsers = new TreeMap<String, Double>();
	public TreeMap<String, Double> startCount = new TreeMap<String, Double>();
	public TreeMap<String, Double> upgradeUsers = new TreeMap<String, Double>();
	public TreeMap<String, Double> allUsers = new TreeMap<String, Double>();
	public String from = "";
	public String to = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the layout createFromParcel reads back; changing one side without the
		// other would load values into the wrong series.
		dest.writeMap(activeUsers);
		dest.writeMap(newUsers);
		dest.writeMap(startCount);
		dest.writeMap(upgradeUsers);
		dest.writeMap(allUsers);
		dest.writeString(from);
		dest.writeString(to);
	}

	public static final Parcelable.Creator<ReportInfo> CREATOR = new Parcelable.Creator<ReportInfo>() {
		@Override
		public ReportInfo createFromParcel(Parcel in) {
			ReportInfo mReportInfo = new ReportInfo();
			// readMap fills the TreeMaps the new ReportInfo already holds, so entries come back
			// sorted by key.
			in.readMap(mReportInfo.activeUsers, TreeMap.class.getClassLoader());
			in.readMap(mReportInfo.newUsers, TreeMap.class.getClassLoader());
			in.readMap(mReportInfo.startCount, TreeMap.class.getClassLoader());
			in.readMap(mReportInfo.upgradeUsers,
					TreeMap.class.getClassLoader());
			in.readMap(mReportInfo.allUsers, TreeMap.class.getClassLoader());
			mReportInfo.from = in.readString();
			mReportInfo.to = in.readString();
			return mReportInfo;
		}

		@Override
		public ReportInfo[] newArray(int size) {
			return new ReportInfo[size];
		}
	};

	/**
	 * putAll overwrites duplicate keys, so values from info win over existing ones; from and to
	 * are left as they were. Returns this so calls can be chained.
	 */
	public ReportInfo append(ReportInfo info) {
		activeUsers.putAll(info.activeUsers);
		newUsers.putAll(info.newUsers);
		startCount.putAll(info.startCount);
		upgradeUsers.putAll(info.upgradeUsers);
		allUsers.putAll(info.allUsers);
		return this;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}
}

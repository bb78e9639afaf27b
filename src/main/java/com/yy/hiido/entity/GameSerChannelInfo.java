/*
 * Lists the server or channel entries for the current query. Entries are parcelable.
 * getHeaderEntry builds the top "all" item, whose selection key is the empty ALL constant.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 区服&渠道的分析
 * 用于告知应用当前查询的区服&渠道
 * 
 */
public class GameSerChannelInfo extends BaseInfo {

	public ArrayList<Entry> entrys = new ArrayList<Entry>();

	/**
	 * Selection key given to the header "all" entry.
	 */
	public final static String ALL = "";
	/**
	 * Position values taken by getHeaderEntry to pick the header label.
	 */
	public final static int P_SERVER = 0;
	public final static int P_CHANNEL = 1;

	/**
	 * 实体
	 * 
	 */
	public static class Entry implements Parcelable {
		public String name;// 区服/渠道名称
		public String selectionKey;// 选中

		public String id;
		public String pid;
		public String child;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {

			// Write order name, selectionKey, id, pid, child must match the reads in CREATOR.
			out.writeString(name);
			out.writeString(selectionKey);
			out.writeString(id);
			out.writeString(pid);
			out.writeString(child);

		}

		public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
			public Entry createFromParcel(Parcel in) {
				Entry entry = new Entry();
				entry.name = in.readString();
				entry.selectionKey = in.readString();
				entry.id = in.readString();
				entry.pid = in.readString();
				entry.child = in.readString();
				return entry;
			}

			public Entry[] newArray(int size) {
				return new Entry[size];
			}
		};
	}

	/**
	 * 生成顶部"所有区服/渠道" 的实体
	 * 
	 * @return
	 */
	public static Entry getHeaderEntry(int position) {
		Entry entry = new Entry();
		// Any position other than P_SERVER, including P_CHANNEL or an unknown value, gets the
		// channel label.
		if(position==P_SERVER)
			entry.name = "所有区服";
		else
			entry.name = "所有渠道";
		
		// The header entry sets only name and selectionKey; id, pid and child stay null.
		entry.selectionKey = ALL;

		return entry;
	}
}

/*
 * Holds four lists of Top5Entry for active users, new users, start count and upgraded users. Each
 * entry carries a name, a map of today and yesterday values, a product id and a platform code.
 * Entries are Parcelable and turn their platform code into a drawable icon id.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.hiido.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Top5Info extends BaseInfo {

	public ArrayList<Top5Entry> activeUsers = new ArrayList<Top5Entry>();
	public ArrayList<Top5Entry> newUsers = new ArrayList<Top5Entry>();
	public ArrayList<Top5Entry> startCount = new ArrayList<Top5Entry>();
	public ArrayList<Top5Entry> upgradeUsers = new ArrayList<Top5Entry>();

	public static class Top5Entry implements Parcelable {
		public String name = "";
		public HashMap<String, Integer> value = new HashMap<String, Integer>();
		/**
		 * Unboxes value.get("today"), so a map without that key throws NullPointerException;
		 * getEmptyEntry sets both keys to 0 for this reason.
		 */
		public int getTodayValue(){
			return value.get("today");
		}
		public int getYesterdayValue(){
			return value.get("yesterday");
		}


		public String productId = "";
		public String productPlatform = "";

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order must match createFromParcel: name, value map, productId,
			// productPlatform.
			dest.writeString(name);
			dest.writeMap(value);
			dest.writeString(productId);
			dest.writeString(productPlatform);
		}

		public static final Parcelable.Creator<Top5Entry> CREATOR = new Parcelable.Creator<Top5Entry>() {
			@Override
			public Top5Entry createFromParcel(Parcel in) {
				Top5Entry mEntry = new Top5Entry();
				mEntry.name = in.readString();
				// readHashMap returns a new map that replaces the one made by the field
				// initializer.
				mEntry.value = in.readHashMap(HashMap.class.getClassLoader());
				mEntry.productId = in.readString();
				mEntry.productPlatform = in.readString();
				return mEntry;
			}

			@Override
			public Top5Entry[] newArray(int size) {
				return new Top5Entry[size];
			}
		};

		/**
		 * Placeholder row named - whose getters both return 0.
		 */
		public static Top5Entry getEmptyEntry(){
			Top5Entry entry = new Top5Entry();
			entry.name = "-";
			entry.value.put("today", 0);
			entry.value.put("yesterday", 0);
			return entry;
		}

		/**
		 * Parses productPlatform as an int, so text that is not a number throws
		 * NumberFormatException. 0 selects R.drawable.ic_apple_black, 2 selects
		 * R.drawable.ic_andriod_black, and any other number keeps R.drawable.ic_all_black.
		 */
		public int getBitmapId() {
			int platform = Integer.parseInt(productPlatform);
			int bitmapId = R.drawable.ic_all_black;
			switch (platform) {
			case 0:
				bitmapId = R.drawable.ic_apple_black;
				break;
			case 2:
				bitmapId = R.drawable.ic_andriod_black;
				break;
			default:
				break;
			}

			return bitmapId;
		}
	}
}

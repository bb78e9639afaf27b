/*
 * Describes one game and can travel through Android Parcels. Equality and hashCode both rest on id
 * alone, so objects with the same id but other differing fields count as equal. A fixed sentinel
 * id marks the "more games" item.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GameBaseInfo extends BaseAnalysisInfo implements Parcelable {

	/**
	 * Sentinel id compared in isMoreGame; it must not clash with any real game id.
	 */
	public static final String MORE_GAME_ID = "-100";// “更多游戏”游戏对象的ID定义

	public String id;
	public String name;
	public String productPlatform;
	public String gameType;
	public String gameTypeName;
	public String dateline;
	public String userId;
	public String description;
	public String avatar;
	/**
	 * Defaults to "", but createFromParcel overwrites it with whatever readString returns.
	 */
	public String pinyin = "";// 名字拼音

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof GameBaseInfo) {
			GameBaseInfo gameBaseInfo = (GameBaseInfo) obj;
			// TextUtils.equals treats two null ids as equal, which agrees with hashCode returning
			// 0 for a null id.
			return TextUtils.equals(gameBaseInfo.id, id);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * 是否是“更多游戏”.
	 * 
	 * @return
	 */
	public boolean isMoreGame() {
		// Calling equals on the constant keeps a null id from throwing.
		return MORE_GAME_ID.equals(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {


		// Field order here must match the reads in createFromParcel exactly; a new field has to be
		// added at the same position in both.
		out.writeString(id);
		out.writeString(name);
		out.writeString(productPlatform);
		out.writeString(gameType);
		out.writeString(gameTypeName);
		out.writeString(dateline);
		out.writeString(userId);
		out.writeString(description);
		out.writeString(avatar);
		out.writeString(pinyin);		
	}
	
	public static final Parcelable.Creator<GameBaseInfo> CREATOR = new Parcelable.Creator<GameBaseInfo>() {
		public GameBaseInfo createFromParcel(Parcel in) {
			GameBaseInfo gameBaseInfo = new GameBaseInfo();
			// Reads mirror the write order above: id, name, productPlatform, gameType,
			// gameTypeName, dateline, userId, description, avatar, pinyin.
			gameBaseInfo.id = in.readString();
			gameBaseInfo.name = in.readString();
			gameBaseInfo.productPlatform = in.readString();
			gameBaseInfo.gameType = in.readString();
			gameBaseInfo.gameTypeName = in.readString();
			gameBaseInfo.dateline = in.readString();
			gameBaseInfo.userId = in.readString();
			gameBaseInfo.description = in.readString();
			gameBaseInfo.avatar = in.readString();
			gameBaseInfo.pinyin = in.readString();

			return gameBaseInfo;
		}

		public GameBaseInfo[] newArray(int size) {
			return new GameBaseInfo[size];
		}		
	};	
}

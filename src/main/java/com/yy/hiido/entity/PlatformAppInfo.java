/*
 * Holds one app product on one platform and can be passed between screens as a Parcelable.
 * writeToParcel writes the eighteen strings and then the full-platform flag, and CREATOR reads
 * them back in that same order into a new instance, setting the private fields directly. Only
 * fields declared in this class are written, so nothing inherited from BaseAnalysisInfo is carried
 * across. An app's products travel as a list of these, as AppSearchActivity does when it opens
 * AppMainActivity.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个App在一个平台上的产品；fullPlatform为true时代表App的全平台
 */
public class PlatformAppInfo extends BaseAnalysisInfo implements Parcelable {

	/**
	 * All values are kept as strings, counts such as channelCount included.
	 */
	private String id;
	private String name;
	private String productPlatform;
	private String category;
	private String dateline;
	private String userId;
	private String description;
	private String productKey;
	private String realname;
	private String qq;
	private String company;
	private String channelCount;
	private String appKey;
	private String isHiido;
	private String avatar;
	private String productNameId;
	private String productPlatformName;
	private String appName;
	/**
	 * When true, this entry stands for the app on all its platforms rather than on one.
	 */
	private boolean fullPlatform;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductPlatform() {
		return productPlatform;
	}

	public void setProductPlatform(String productPlatform) {
		this.productPlatform = productPlatform;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setChannelCount(String channelCount) {
		this.channelCount = channelCount;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setIsHiido(String isHiido) {
		this.isHiido = isHiido;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setProductNameId(String productNameId) {
		this.productNameId = productNameId;
	}

	public String getProductPlatformName() {
		return productPlatformName;
	}

	public void setProductPlatformName(String productPlatformName) {
		this.productPlatformName = productPlatformName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public boolean isFullPlatform() {
		return fullPlatform;
	}

	public void setFullPlatform(boolean fullPlatform) {
		this.fullPlatform = fullPlatform;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in CREATOR.
		out.writeString(id);
		out.writeString(name);
		out.writeString(productPlatform);
		out.writeString(category);
		out.writeString(dateline);
		out.writeString(userId);
		out.writeString(description);
		out.writeString(productKey);
		out.writeString(realname);
		out.writeString(qq);
		out.writeString(company);
		out.writeString(channelCount);
		out.writeString(appKey);
		out.writeString(isHiido);
		out.writeString(avatar);
		out.writeString(productNameId);
		out.writeString(productPlatformName);
		out.writeString(appName);
		// The boolean travels as an int, 1 for true and 0 for false.
		out.writeInt(fullPlatform ? 1 : 0);
	}

	/**
	 * The platform looks up this static CREATOR field to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<PlatformAppInfo> CREATOR = new Parcelable.Creator<PlatformAppInfo>() {
		public PlatformAppInfo createFromParcel(Parcel in) {
			// Created with the no-arg constructor and filled field by field; a new field has to be
			// added at the same position both in writeToParcel and here, or every later field is
			// read into the wrong place.
			PlatformAppInfo info = new PlatformAppInfo();
			info.id = in.readString();
			info.name = in.readString();
			info.productPlatform = in.readString();
			info.category = in.readString();
			info.dateline = in.readString();
			info.userId = in.readString();
			info.description = in.readString();
			info.productKey = in.readString();
			info.realname = in.readString();
			info.qq = in.readString();
			info.company = in.readString();
			info.channelCount = in.readString();
			info.appKey = in.readString();
			info.isHiido = in.readString();
			info.avatar = in.readString();
			info.productNameId = in.readString();
			info.productPlatformName = in.readString();
			info.appName = in.readString();
			// Any value other than 1 reads as false.
			info.fullPlatform = in.readInt() == 1;
			return info;
		}

		// Used when an array of these is read from a parcel.
		public PlatformAppInfo[] newArray(int size) {
			return new PlatformAppInfo[size];
		}
	};
}

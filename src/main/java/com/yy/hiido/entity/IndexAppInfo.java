/*
 * Holds one page of the home app list with its page number and the total page count.
 */
package com.yy.hiido.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页App列表的一页
 */
public class IndexAppInfo extends BaseInfo {

	private int totalPage;

	private int currtPage;

	/**
	 * Starts empty, so the getter returns an empty list rather than null until setAppInfoList
	 * replaces it.
	 */
	private List<AppInfo> appInfoList = new ArrayList<AppInfo>();

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrtPage() {
		return currtPage;
	}

	public void setCurrtPage(int currtPage) {
		this.currtPage = currtPage;
	}

	public List<AppInfo> getAppInfoList() {
		return appInfoList;
	}

	public void setAppInfoList(List<AppInfo> appInfoList) {
		this.appInfoList = appInfoList;
	}
}

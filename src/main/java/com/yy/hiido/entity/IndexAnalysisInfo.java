package com.yy.hiido.entity;

import java.util.ArrayList;
import java.util.List;

public class IndexAnalysisInfo extends BaseInfo {
	private static final String TAG = IndexAnalysisInfo.class.getSimpleName();

	/**
	 * 总页数
	 */
	private int totalPage;

	/**
	 * 当前页码
	 */
	private int currtPage;

	/**
	 * 分析数据列表
	 */
	private List<AnalysisInfo> analysisInfoList = new ArrayList<AnalysisInfo>();

	/**
	 * @return the totalPage
	 */
	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * @param totalPage
	 *            the totalPage to set
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * @return the currtPage
	 */
	public int getCurrtPage() {
		return currtPage;
	}

	/**
	 * @param currtPage
	 *            the currtPage to set
	 */
	public void setCurrtPage(int currtPage) {
		this.currtPage = currtPage;
	}

	/**
	 * @return the analysisInfoList
	 */
	public List<AnalysisInfo> getAnalysisInfoList() {
		// This returns the live list, so changes made by the caller alter this object.
		return analysisInfoList;
	}

	/**
	 * @param analysisInfoList
	 *            the analysisInfoList to set
	 */
	public void setAnalysisInfoList(List<AnalysisInfo> analysisInfoList) {
		// The given reference is stored as is; passing null replaces the empty default list with
		// null.
		this.analysisInfoList = analysisInfoList;
	}

}

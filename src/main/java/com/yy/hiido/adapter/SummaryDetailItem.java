/*
 * Summary item for a platform app. It finds its overall-users text view after inflation, fills
 * that view from the SummaryInfo total when the summary changes, and on loadData hands the type
 * and date range to the host activity. onViewsInflated must run before onSummaryChanged, because
 * only onViewsInflated assigns overallText.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.ui.activity.AppMainActivity;
import com.yy.hiido.ui.activity.AppStatisticsMainActivity;

/**
 * 概要信息适配器
 * 
 */
public class SummaryDetailItem extends AnalysisSummaryAdapter   {
	private TextView overallText;
	
	public SummaryDetailItem(Context context, PlatformAppInfo info, int type) {
		super(context, info, type);
		this.analysisInfo = info;
		// Starts with an empty SummaryInfo, so the type check in onSummaryChanged passes from the
		// start.
		this.summaryInfo = new SummaryInfo();
	}
	
	@Override
	void onViewsInflated(View parent) {
		overallText = (TextView) parent.findViewById(R.id.tvOverAll);
	}

	@Override
	void onSummaryChanged() {
		if(summaryInfo == null || !(summaryInfo instanceof SummaryInfo)){
			return;
		}
		
		SummaryInfo analysis = (SummaryInfo) summaryInfo;
		overallText.setText(analysis.getAll(SummaryInfo.ALL_USERS));
	}

	/**
	 * The host opens the detail: AppMainActivity or the older AppStatisticsMainActivity.
	 */
	@Override
	public void loadData() {
		// Only AppStatisticsMainActivity also receives dailyData; any host other than these two
		// activities fails the cast to AppMainActivity.
		if(context instanceof AppStatisticsMainActivity){
			((AppStatisticsMainActivity)context).forwardDetail(type, rangeStart, rangeEnd, dailyData);
			return;
		}
		((AppMainActivity)context).forwardDetail(type, rangeStart, rangeEnd);
	}

	@Override
	int getLayoutId() {
		return R.layout.product_detail_item;
	}

}

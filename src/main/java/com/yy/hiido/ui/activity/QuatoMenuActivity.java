/*
 * A full-screen menu that sends the user on to the analysis screens, passing along the platform
 * list, the current platform and a daily report received in the intent. Every item goes through
 * ViewOnClickListener. It calls forwardDetail for the four daily metrics, forwardChannelAnalyze
 * for channels, or forwardQuota with a QuotaInfo code and a line-chart or bar-chart activity. Each
 * forward starts its target and then finishes this menu without animation. The close and index
 * items just finish with the push-up transition.
 */
package com.yy.hiido.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.util.DateUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class QuatoMenuActivity extends Activity {

	private TextView tvIndexMenu;
	private TextView tvActiveMenu;
	private TextView tvNewMenu;
	private TextView tvStartUpMenu;
	private TextView tvUpgradeMenu;

	private TextView tvChannelAnalyze;

	private TextView tvReportTime;
	private TextView tvDistribute;
	private TextView tvFrequency;
	private TextView tvPage;
	private TextView tvRetention;
	private TextView tvCrash;
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	private PlatformAppInfo mCurPlatform;
	/**
	 * Holds the range (from, to) and the daily map for each metric. forwardDetail reads it, so the
	 * DAILY_REPORT_INFO extra must be present when a metric item is tapped.
	 */
	private ReportInfo mDailyReportInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_menu_left);
		Intent intent = getIntent();
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
		mCurPlatform = intent.getParcelableExtra("CUR_PLATFROM");
		mDailyReportInfo = intent.getParcelableExtra("DAILY_REPORT_INFO");
		initView();
	}

	private View ivClose;

	/**
	 * overridePendingTransition is called right after finish() so the exit uses the push-up
	 * animation. With anim false, the default transition applies.
	 */
	final void finishWithAnim(boolean anim) {
		finish();
		if (anim) {
			overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2);
		}
	}

	private void initView() {
		ivClose = findViewById(R.id.ivClose);
		tvIndexMenu = (TextView) findViewById(R.id.tvIndexMenu);
		tvActiveMenu = (TextView) findViewById(R.id.tvActiveMenu);
		tvNewMenu = (TextView) findViewById(R.id.tvNewMenu);
		tvStartUpMenu = (TextView) findViewById(R.id.tvStartUpMenu);
		tvUpgradeMenu = (TextView) findViewById(R.id.tvUpgradeMenu);

		tvChannelAnalyze = (TextView) findViewById(R.id.tvChannelAnalyze);

		tvReportTime = (TextView) findViewById(R.id.tvReportTime);
		tvDistribute = (TextView) findViewById(R.id.tvDistribute);
		tvFrequency = (TextView) findViewById(R.id.tvFrequency);
		tvPage = (TextView) findViewById(R.id.tvPage);
		tvRetention = (TextView) findViewById(R.id.tvRetention);
		tvCrash = (TextView) findViewById(R.id.tvCrash);

		ivClose.setOnClickListener(new ViewOnClickListener(this));

		tvIndexMenu.setOnClickListener(new ViewOnClickListener(this));

		tvActiveMenu.setOnClickListener(new ViewOnClickListener(this));
		tvNewMenu.setOnClickListener(new ViewOnClickListener(this));
		tvStartUpMenu.setOnClickListener(new ViewOnClickListener(this));
		tvUpgradeMenu.setOnClickListener(new ViewOnClickListener(this));

		tvChannelAnalyze.setOnClickListener(new ViewOnClickListener(this));

		tvReportTime.setOnClickListener(new ViewOnClickListener(this));
		tvDistribute.setOnClickListener(new ViewOnClickListener(this));
		tvFrequency.setOnClickListener(new ViewOnClickListener(this));
		tvPage.setOnClickListener(new ViewOnClickListener(this));
		tvRetention.setOnClickListener(new ViewOnClickListener(this));
		tvCrash.setOnClickListener(new ViewOnClickListener(this));
	}

	/**
	 * Sends the report's own range and only the map that matches curType, so the detail screen can
	 * draw without a network call.
	 */
	final void forwardDetail(int curType) {
		Intent intent = new Intent(QuatoMenuActivity.this,
				QuatoDailyDetailActivity.class);
		intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("from", mDailyReportInfo.from);
		intent.putExtra("to", mDailyReportInfo.to);

		// An unmatched curType keeps this empty map, so the detail screen gets an empty series
		// rather than null.
		TreeMap<String, Double> dailyReportInfo = new TreeMap<>();
		// ProductDetailTask uses the same type-to-field mapping after a fetch, so the two must
		// stay in step.
		if(curType == BaseSummaryInfo.TYPE_ACTIVE){
			dailyReportInfo = mDailyReportInfo.activeUsers;
		}else if(curType == BaseSummaryInfo.TYPE_NEW){
			dailyReportInfo = mDailyReportInfo.newUsers;
		}else if(curType == BaseSummaryInfo.TYPE_STARTUP){
			dailyReportInfo = mDailyReportInfo.startCount;
		}else if(curType == BaseSummaryInfo.TYPE_UPGRADE){
			dailyReportInfo = mDailyReportInfo.upgradeUsers;
		}

		// These keys must match what QuatoDailyDetailActivity reads, including the CUR_PLATFROM
		// and CUR_TYPE_PLATFROM spellings.
		intent.putExtra("PLATFORM_REPORT", dailyReportInfo);
		intent.putExtra("CUR_TYPE_PLATFROM", curType);
		intent.putExtra("CUR_PLATFROM", mCurPlatform);

		startActivity(intent);
		finishWithAnim(false);
	}

	/**
	 * Passes the unfiltered platform list, full-platform entries included, unlike forwardQuota.
	 */
	public void forwardChannelAnalyze() {
		Intent intent = new Intent(QuatoMenuActivity.this,
				ChannelAnalyzeActivity.class);
		intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("CUR_PLATFROM", mCurPlatform);
		startActivity(intent);
		finishWithAnim(false);
	}

	/**
	 * Full-platform entries are dropped, so target screens list only individual apps, and the whole
	 * app is shown as its first platform. The range is the last 30 days. QUOTA codes do not follow
	 * menu order: retention is 6 and crash is 5.
	 */
	public void forwardQuota(int quato,
								   Class<?> cls) {
		Intent intent = new Intent(QuatoMenuActivity.this, cls);
		ArrayList<PlatformAppInfo> temp = new ArrayList<PlatformAppInfo>();

		for (PlatformAppInfo info : mPlatformAppInfos) {
			if (!info.isFullPlatform()) {
				temp.add(info);
			}
		}
		intent.putParcelableArrayListExtra("PLATFORM_LIST", temp);
		// When the current platform is full-platform, temp must hold at least one entry, because
		// temp.get(0) takes its place. For example, list [full, A, B] with current full sends A.
		intent.putExtra("CUR_PLATFROM", mCurPlatform.isFullPlatform() ? temp.get(0) : mCurPlatform);
		intent.putExtra("QUOTA", quato);
		// FROM and TO are upper-case keys, unlike forwardDetail's from and to. Their values come
		// from DateUtil, not from the report.
		intent.putExtra("FROM", DateUtil.getDateAfterDays(-30));
		intent.putExtra("TO", DateUtil.getDateAfterDays(-1));
		startActivity(intent);
		finishWithAnim(false);
	}

	/**
	 * Every view gets its own instance, but all of them act on the same activity and dispatch by
	 * view id. Any other id falls through the switch and does nothing.
	 */
	static class ViewOnClickListener implements View.OnClickListener {
		final QuatoMenuActivity activity;


		ViewOnClickListener(QuatoMenuActivity activity){
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ivClose:
					activity.finishWithAnim(true);
					break;
				case R.id.tvIndexMenu:
					activity.finishWithAnim(true);
					break;

				case R.id.tvActiveMenu:
					activity.forwardDetail(BaseSummaryInfo.TYPE_ACTIVE);
					break;
				case R.id.tvNewMenu:
					activity.forwardDetail(BaseSummaryInfo.TYPE_NEW);
					break;
				case R.id.tvStartUpMenu:
					activity.forwardDetail(BaseSummaryInfo.TYPE_STARTUP);
					break;
				case R.id.tvUpgradeMenu:
					activity.forwardDetail(BaseSummaryInfo.TYPE_UPGRADE);
					break;

				case R.id.tvChannelAnalyze:
					activity.forwardChannelAnalyze();
					break;

				// Report time and crash open the line-chart activity. Distribution, frequency,
				// page and retention open the bar-chart activity.
				case R.id.tvReportTime:
					activity.forwardQuota(QuotaInfo.Q_REPORT_TIME, AppQuotaAnalysisLineActivity.class);
					break;
				case R.id.tvDistribute:
					activity.forwardQuota(QuotaInfo.Q_DISTRIBUTE, AppQuotaAnalysisBarActivity.class);
					break;
				case R.id.tvFrequency:
					activity.forwardQuota(QuotaInfo.Q_FREQUENCY, AppQuotaAnalysisBarActivity.class);
					break;
				case R.id.tvPage:
					activity.forwardQuota(QuotaInfo.Q_PAGE, AppQuotaAnalysisBarActivity.class);
					break;
				case R.id.tvRetention:
					activity.forwardQuota(QuotaInfo.Q_RETENTION, AppQuotaAnalysisBarActivity.class);
					break;
				case R.id.tvCrash:
					activity.forwardQuota(QuotaInfo.Q_CRASH, AppQuotaAnalysisLineActivity.class);
					break;
			}
		}
	}

}

/*
 * Shows one daily metric for one platform as a list and a cubic line chart, and fetches it again
 * when the date range or platform changes. onCreate reads the platform list, current platform,
 * metric type, range and a first day-to-value map from the intent. It must then run initView,
 * initPlatfromSpinner and initData in that order, because the later two use the views, adapter and
 * chart builder that initView creates. The filter button and the platform popup change from, to
 * and curPlatform and then call update. Its ProductDetailTask fetches a daily report in the
 * background and replaces mDailyReportInfo, the list adapter and the chart data.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.adapter.DailyQuotaAdapter;
import com.yy.hiido.adapter.PlatformListAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuatoDailyEntry;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.ui.activity.windows.PlatfromWindow;
import com.yy.hiido.ui.chart.builder.DailyCubeLineChartBuilder;
import com.yy.hiido.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuatoDailyDetailActivity extends BaseActivity {

	private View btnBack;

	private TextView tvCurPlatfrom;

	String from;
	String to;

	View rlSpinner;

	ListView lvList;

	private TextView tvChartTitle;
	private TextView tvTitle;
	private ImageView ivPlatfromIcon;
	/**
	 * Values for the metric in curDataType. Being a TreeMap, it iterates in sorted key order.
	 */
	TreeMap<String, Double> mDailyReportInfo;
	private ArrayList<PlatformAppInfo> platformAppInfos;
	private PlatformAppInfo platformAppInfo;
	/**
	 * Metric type from the BaseSummaryInfo constants, or -1 when the extra is absent. It sets the
	 * chart and screen titles and decides which report series ProductDetailTask keeps.
	 */
	int curDataType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);

		platformAppInfos = getIntent().getParcelableArrayListExtra("PLATFORM_LIST");
		// Copies the passed map into a TreeMap so iteration follows key order. The PLATFORM_REPORT
		// extra is required, since the TreeMap copy constructor throws NullPointerException on
		// null.
		mDailyReportInfo = new TreeMap<>((Map<String, Double>) getIntent().getSerializableExtra("PLATFORM_REPORT"));
		from = getIntent().getStringExtra("from");
		to = getIntent().getStringExtra("to");
		platformAppInfo = getIntent().getParcelableExtra("CUR_PLATFROM");
		curDataType = getIntent().getIntExtra("CUR_TYPE_PLATFROM", -1);

		initView();
		initPlatfromSpinner();
		initData();

	}

	private ImageView ivFilter;

	private void initView() {
		ivFilter = (ImageView) findViewById(R.id.ivFilter);
		ivFilter.setVisibility(View.VISIBLE);

		btnBack = findViewById(R.id.btnBack);
		rlSpinner = findViewById(R.id.rlSpinner);
		tvCurPlatfrom = (TextView) findViewById(R.id.tvCurPlatfrom);
		ivPlatfromIcon = (ImageView) findViewById(R.id.ivPlatfromIcon);
		tvChartTitle = (TextView) findViewById(R.id.tvChartTitle);
		// The screen title and the chart title both show the metric's name.
		tvChartTitle.setText(SummaryInfo.getDataName(curDataType));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(SummaryInfo.getDataName(curDataType));

		lvList = (ListView) findViewById(R.id.lvList);

		mLineChart = (LineChart) findViewById(R.id.lcLineChart);
		mCubeLineChartBuilder = new DailyCubeLineChartBuilder(this, mLineChart, SummaryInfo.getDataName(curDataType));
		mCubeLineChartBuilder.init();

		btnBack.setOnClickListener(new OnViewOnClickListener(this));
		rlSpinner.setOnClickListener(new OnViewOnClickListener(this));
		ivFilter.setOnClickListener(new OnViewOnClickListener(this));

	}



	PlatformAppInfo curPlatform;

	PlatformListAdapter adapter;

	/**
	 * Matches the intent's current platform by getId(), not by reference, then marks it in both
	 * the header and the adapter. With no match, curPlatform stays null, and ProductDetailTask
	 * reads curPlatform.
	 */
	private void initPlatfromSpinner() {
		adapter = new PlatformListAdapter(getApplicationContext(), platformAppInfos);

		for (int i = 0; i < platformAppInfos.size(); i++) {
			if (platformAppInfos.get(i).getId().equals(platformAppInfo.getId())) {
				setSpinnerCurPlatform(platformAppInfos.get(i));
				adapter.setSelected(platformAppInfos.get(i));
				break;
			}
		}

		rlSpinner.setOnClickListener(new OnViewOnClickListener(this));

	}

	/**
	 * Records app as curPlatform, the platform that ProductDetailTask fetches for.
	 */
	final void setSpinnerCurPlatform(PlatformAppInfo app) {
		ivPlatfromIcon
				.setBackgroundResource(adapter.getIconRes(app));
		tvCurPlatfrom.setText(app.getAppName());
		curPlatform = app;
	}



	DailyCubeLineChartBuilder mCubeLineChartBuilder;
	private LineChart mLineChart;

	private void initData() {

		// The first display comes straight from the intent's map, with no network call.
		List<QuatoDailyEntry> entries = QuatoDailyEntry.parseToList(mDailyReportInfo);
		DailyQuotaAdapter quotaAdapter = new DailyQuotaAdapter(this, entries);
		lvList.setAdapter(quotaAdapter);

		mCubeLineChartBuilder.update(mDailyReportInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one the filter button uses. Result code 1 carries the new range
		// under the same startDate/endDate keys that were sent, and the range is stored before
		// update() fetches again.
		if (requestCode == 1 && resultCode == 1) {
			from = data.getExtras().getString("startDate");
			to = data.getExtras().getString("endDate");
			update();
		}
	}

	//加载
	final void update(){
		new ProductDetailTask(this).execute();
	}

	/**
	 * Static nested class holding an explicit activity reference. One listener handles back,
	 * filter and the platform header, told apart by view id.
	 */
	static class OnViewOnClickListener implements View.OnClickListener {
		final QuatoDailyDetailActivity activity;


		OnViewOnClickListener(QuatoDailyDetailActivity activity){
			this.activity = activity;
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnBack:
					activity.finish();
					break;
				case R.id.ivFilter:
					Intent intent = new Intent(activity, DateFilterActivity.class);
					Bundle bd = new Bundle();
					bd.putString("startDate", activity.from);
					bd.putString("endDate", activity.to);
					intent.putExtras(bd);
					activity.startActivityForResult(intent, 1);
					break;
				case R.id.rlSpinner:
					PlatfromWindow
							.showWindow(activity, activity.rlSpinner, activity.adapter,
									new PlatfromWindow.OnItemClickListner() {
										@Override
										public void onItemClick(PopupWindow pop, BaseAnalysisInfo data) {
											final PlatformAppInfo platform = (PlatformAppInfo)data;
											// This is a reference comparison, so picking the
											// object that is already current does nothing. Any
											// other pick resets the selection, the header and the
											// range, then fetches again. The range returns to
											// getDateAfterDays(-30) through getDateAfterDays(-1),
											// so any filtered range is dropped.
											if (activity.curPlatform != platform) {
												activity.adapter
														.setSelected(platform);
												activity.setSpinnerCurPlatform(platform);
												activity.from = DateUtil.getDateAfterDays(-30);
												activity.to = DateUtil.getDateAfterDays(-1);
												activity.curPlatform = platform;

												activity.update();
											}
										}
									});

					break;
			}
		}
	}

	/**
	 * Fetches the daily report for curPlatform between from and to on a background thread, with a
	 * progress dialog shown from onPreExecute until onPostExecute. mToken is inherited from
	 * BaseActivity.
	 */
	static class ProductDetailTask extends AsyncTask<Object, Void, ReportInfo> {
		private ProgressDialog dialog;
		final QuatoDailyDetailActivity activity;

		public ProductDetailTask(QuatoDailyDetailActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected ReportInfo doInBackground(Object... params) {
			return new HimaBussiness().getAppReport(activity.curPlatform
							.isFullPlatform(), activity.mToken, activity.curPlatform.getId(), activity.from,
					activity.to, "daily");
		}

		@Override
		protected void onPostExecute(ReportInfo reportInfo) {
			dialog.dismiss();
			// A code of 1 means success. Any other code toasts the server message and leaves the
			// current data on screen.
			if (reportInfo.code != 1) {
				Toast.makeText(activity.getApplicationContext(), reportInfo.msg, Toast.LENGTH_SHORT).show();
			} else {
				// Keeps only the series for the metric on display, using the same type-to-field
				// mapping as QuatoMenuActivity.forwardDetail. An unknown type leaves
				// mDailyReportInfo unchanged, and the old data is drawn again.
				if(activity.curDataType == BaseSummaryInfo.TYPE_ACTIVE){
					activity.mDailyReportInfo = reportInfo.activeUsers;
				}else if(activity.curDataType == BaseSummaryInfo.TYPE_NEW){
					activity.mDailyReportInfo = reportInfo.newUsers;
				}else if(activity.curDataType == BaseSummaryInfo.TYPE_STARTUP){
					activity.mDailyReportInfo = reportInfo.startCount;
				}else if(activity.curDataType == BaseSummaryInfo.TYPE_UPGRADE){
					activity.mDailyReportInfo = reportInfo.upgradeUsers;
				}
				// Builds a new adapter rather than updating the old one, just as initData does.
				List<QuatoDailyEntry> entries = QuatoDailyEntry.parseToList(activity.mDailyReportInfo);
				DailyQuotaAdapter quotaAdapter = new DailyQuotaAdapter(activity, entries);
				activity.lvList.setAdapter(quotaAdapter);
				activity.mCubeLineChartBuilder.update(activity.mDailyReportInfo);
			}


		}
	}
}

/*
 * Collects a date range from two wheel pickers and opens the analysis screen that matches the
 * quota code it was launched with. onCreate reads the platform, platform list and quota extras,
 * sets the start picker 30 days back and the end picker one day back, and keeps two labels in step
 * with the pickers. A radio group shows one picker at a time, and the next button only switches to
 * the end picker. The OK handler checks the range, forwards every extra plus FROM and TO to the
 * chosen screen, and finishes.
 */
package com.yy.hiido.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.android.picker.DatePicker;
import com.ai.android.picker.OnDateValueChangeListener;
import com.yy.hiido.R;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择器
 * 
 */

public class DateFilterActivity2 extends Activity {

	DatePicker dpFrom, dpTo;
	private View btnBack;
	private TextView tvTitle;
	private View btnNext;
	TextView tvFromSelected, tvToSelected;
	View llFrom;
	View llTo;
	private View btnOk;
	RadioGroup rgGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_filter);
		Intent intent = getIntent();
		mPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
		// Without a QUOTA extra the value is -1, which matches none of the branches in the OK
		// handler, so that tap closes the screen without opening anything.
		quota = intent.getIntExtra("QUOTA", -1);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnNext = findViewById(R.id.btnNext);
		btnOk = findViewById(R.id.btnOk);
		btnBack = findViewById(R.id.btnBack);
		llFrom = findViewById(R.id.llFrom);
		llTo = findViewById(R.id.llTo);
		tvFromSelected = (TextView) findViewById(R.id.tvFromSelected);
		tvToSelected = (TextView) findViewById(R.id.tvToSelected);
		dpFrom = (DatePicker) findViewById(R.id.dpFrom);
		dpTo = (DatePicker) findViewById(R.id.dpTo);
		rgGroup = (RadioGroup) findViewById(R.id.rgGroup);

		rgGroup.check(R.id.rbStart);
		tvTitle.setText("设置日期范围");

		dpFrom.setCalendar(DateUtil.getCalendarAfterDays(-30));
		dpTo.setCalendar(DateUtil.getCalendarAfterDays(-1));

		tvFromSelected.setText(DateUtil.formatDateWithPattern(dpFrom.getTime(), "yyyy年MM月dd日"));
		tvToSelected.setText(DateUtil.formatDateWithPattern(dpTo.getTime(), "yyyy年MM月dd日"));
		btnBack.setOnClickListener(new ViewOnClickListener(this));
		btnNext.setOnClickListener(new ViewOnClickListener(this));
		btnOk.setOnClickListener(new ViewOnClickListener(this));
		dpFrom.setOnDateValueChangeListener(new OnDateValueChangeListener() {
			@Override
			public void onValueChange(int year, int month, int day) {
				// These labels are built by plain concatenation without padding, so the values
				// 2014, 3, 5 read 2014年3月5日, while the initial labels use the padded pattern.
				tvFromSelected.setText(year + "年" + month + "月" + day + "日");
			}
		});

		dpTo.setOnDateValueChangeListener(new OnDateValueChangeListener() {
			@Override
			public void onValueChange(int year, int month, int day) {
				tvToSelected.setText(year + "年" + month + "月" + day + "日");
			}
		});

		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbStart) {
					llFrom.setVisibility(View.VISIBLE);
					llTo.setVisibility(View.GONE);
				} else if (checkedId == R.id.rbEnd) {
					llFrom.setVisibility(View.GONE);
					llTo.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	static class ViewOnClickListener implements View.OnClickListener {
		final DateFilterActivity2 activity;

		ViewOnClickListener(DateFilterActivity2 a) {
			activity = a;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				activity.finish();
				break;
			case R.id.btnNext:
				// Checking rbEnd fires the group's change listener, which swaps the visible panel
				// to the end picker.
				activity.rgGroup.check(R.id.rbEnd);
				break;
			case R.id.btnOk:

				Calendar cld = Calendar.getInstance();
				// The picker's month goes straight into Calendar.set, whose month field counts
				// from 0. The same Calendar is reused for the end date, because set replaces year,
				// month and day.
				cld.set(activity.dpFrom.getYear(), activity.dpFrom.getMonth(), activity.dpFrom.getDay());
				String from = DateUtil.formatDateWithPattern(cld.getTime(), "yyyy-MM-dd");

				cld.set(activity.dpTo.getYear(), activity.dpTo.getMonth(), activity.dpTo.getDay());
				String to = DateUtil.formatDateWithPattern(cld.getTime(), "yyyy-MM-dd");

				// The end-date check runs first. A date later than yesterday resets the end picker
				// to yesterday and leaves the switch, so the start/end comparison only ever sees
				// an end date no later than yesterday.
				if (activity.dpTo.getTime().after(DateUtil.getYesterday())) {
					Toast.makeText(activity, "结束日斯不能大于昨天的日期！", Toast.LENGTH_SHORT).show();
					activity.dpTo.initToYesterday();
					break;
				}

				// A false result from DateUtil.isAfterDay(from, to) keeps the screen open and
				// shows a toast.
				if (!DateUtil.isAfterDay(from, to)) {
					Toast.makeText(activity, "开始日斯不能大于结束日期！", Toast.LENGTH_SHORT).show();
					break;
				}

				// 根据指标类型跳转到对应的分析页面
				if (activity.quota == BaseSummaryInfo.TYPE_ACTIVE || activity.quota == BaseSummaryInfo.TYPE_NEW || activity.quota == BaseSummaryInfo.TYPE_STARTUP || activity.quota == BaseSummaryInfo.TYPE_UPGRADE) {
					activity.forward(from, to, AppBasicQuotaActivity.class);
				} else if (activity.quota == QuotaInfo.Q_CRASH) {
					activity.forward(from, to, CrashActivity.class);

				} else if (activity.quota == QuotaInfo.Q_REPORT_TIME) {
					activity.forward(from, to, ReportTimeActivity.class);
				} else if (activity.quota == QuotaInfo.Q_DISTRIBUTE) {
					activity.forward(from, to, DistibuteActivity.class);
				} else if (activity.quota == QuotaInfo.Q_FREQUENCY) {
					activity.forward(from, to, FrequencyActivity.class);
				} else if (activity.quota == QuotaInfo.Q_PAGE) {
					activity.forward(from, to, PageActivity.class);
				} else if (activity.quota == QuotaInfo.Q_RETENTION) {
					activity.forward(from, to, RetentionActivity.class);
				}

				// Runs after whichever branch matched, or none, so this screen does not stay
				// beneath the analysis screen it opened.
				activity.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Passes the platform, platform list and quota on under the same keys they arrived with, plus
	 * the yyyy-MM-dd strings as FROM and TO, which DistibuteActivity and FrequencyActivity read
	 * back.
	 */
	final void forward(String from, String to, Class<? extends Activity> classt) {
		Intent intent = new Intent(this, classt);
		intent.putExtra("CUR_PLATFROM", mPlatformAppInfo);
		intent.putExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("QUOTA", quota);
		intent.putExtra("FROM", from);
		intent.putExtra("TO", to);
		startActivity(intent);
	}

	private PlatformAppInfo mPlatformAppInfo;
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	int quota;

}

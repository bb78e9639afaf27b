/*
 * Lets the user edit a start and end date, both passed in as yyyy-MM-dd text in the launching
 * intent's startDate and endDate extras, and returns the pair to the caller. Tapping either date
 * row opens a wheel picker dialog seeded from that row's current text. The dialog's confirm button
 * writes the picked date back into the same TextView. The OK button reads both TextViews. Only
 * when DateUtil.isAfterDay(start, end) returns true does it return them under the same keys with
 * result code 1 and close; otherwise it shows a toast and stays open.
 */
package com.yy.hiido.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.ui.widget.wheeldate.WheelMain;
import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 日期选择器
 *
 */

public class DateFilterActivity extends BaseActivity {

	TextView tvStartDate, tvEndDate;
	private Button btnBack;
	private TextView ivOk;
	private RelativeLayout rlSelectStartDate;
	private RelativeLayout rlSelectEndDate;
	WheelMain wheelMain;
	private View timepickerview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_filter);
		initView();
	}

	/**
	 * The launching intent must carry extras holding both startDate and endDate strings, because
	 * their values are dereferenced directly. Those texts later feed the parse in showWheelDate,
	 * so they need the yyyy-MM-dd form.
	 */
	private void initView() {
		Bundle bundle = getIntent().getExtras();
		btnBack = (Button) findViewById(R.id.btnBack);
		tvStartDate = (TextView) findViewById(R.id.tvStartDate);
		tvStartDate.setText(bundle.getString("startDate").toString());
		tvEndDate = (TextView) findViewById(R.id.tvEndDate);
		tvEndDate.setText(bundle.getString("endDate").toString());
		ivOk = (TextView) findViewById(R.id.ivOk);

		rlSelectStartDate = (RelativeLayout) findViewById(R.id.rlSelectStartDate);

		rlSelectEndDate = (RelativeLayout) findViewById(R.id.rlSelectEndDate);
		btnBack.setOnClickListener(new OnViewOnClickListener(this));
		rlSelectStartDate.setOnClickListener(new OnViewOnClickListener(this));
		rlSelectEndDate.setOnClickListener(new OnViewOnClickListener(this));
		ivOk.setOnClickListener(new OnViewOnClickListener(this));

	}

	/**
	 * One listener instance is made for each clickable view, and each one dispatches on the
	 * clicked view's id back into the owning activity.
	 */
	static class OnViewOnClickListener implements View.OnClickListener {
		final DateFilterActivity activity;

		OnViewOnClickListener(DateFilterActivity a) {
			activity = a;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				activity.finish();
				break;
			case R.id.rlSelectStartDate:
				activity.showWheelDate(activity.tvStartDate);
				break;

			case R.id.rlSelectEndDate:
				activity.showWheelDate(activity.tvEndDate);
				break;

			case R.id.ivOk:
				String startDate = activity.tvStartDate.getText().toString();
				String endDate = activity.tvEndDate.getText().toString();
				if (DateUtil.isAfterDay(startDate, endDate)) {
					Intent intent = new Intent();
					intent.putExtra("startDate", startDate);
					intent.putExtra("endDate", endDate);
					// The caller receives result code 1, not RESULT_OK, so it must test for 1 to
					// pick up the new range.
					activity.setResult(1, intent);
					activity.finish();
				} else {
					Toast.makeText(activity, "开始日斯不能大于结束日期！", Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Builds a fresh picker view and WheelMain on every call, replacing the previous fields. The
	 * confirm callback reads the field rather than a local, so it formats whichever picker was
	 * built last.
	 */
	public void showWheelDate(final TextView view) {
		Calendar calendar = Calendar.getInstance();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		LayoutInflater inflater = LayoutInflater.from(DateFilterActivity.this);
		timepickerview = inflater.inflate(R.layout.timepicker, null);
		wheelMain = new WheelMain(timepickerview, false);
		Map<String, Object> screen = CommonUtil.getScreenMetrics(DateFilterActivity.this);
		wheelMain.screenheight = (Integer) screen.get("height");

		try {
			// Calendar.MONTH counts from 0, so the text 2014-03-05 gives year 2014, month 2 and
			// day 5 to initDateTimePicker. If the text does not parse, no dialog appears and only
			// the stack trace is printed.
			calendar.setTime(format.parse(view.getText().toString()));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year, month, day);
			new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String date = DateUtil.formatDate(wheelMain.getTime(), "yyyy-MM-dd");

					view.setText(date);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Shows crash statistics for one platform over a date range as a line chart and a list, and keeps
 * the two in step. The date range comes from the fragment arguments. Each load starts a QuatoTask,
 * which fills mQuotaInfo, the adapter and the chart when it finishes. A list tap highlights the
 * matching chart point, and a chart highlight marks the matching row. If the highlight started on
 * the chart, the list also scrolls to that row. When tabs are on, horizontal flings on the chart
 * or on the no-data view step through the platform list.
 */
package com.yy.hiido.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.entity.CrashInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.CrashChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;

import java.util.HashMap;

public class CrashFragment extends BaseQuatoFragment implements
		IContentListener {

	/**
	 * Set by QuatoTask while a request is running and exposed through isLoading().
	 */
	boolean isLoading = false;
	/**
	 * Stays false until a load returns code 1; onHiddenChanged uses it to retry a failed load when
	 * the fragment is shown again.
	 */
	boolean isLoadingSuccess = false;

	/**
	 * Starts out holding only the requested range. QuatoTask replaces it with each fetch result,
	 * so later reloads read from and to off the last result.
	 */
	public CrashInfo mQuotaInfo;
	CrashChartBuilder mCubeLineChartBuilder;

	public QuotaAdapter adapter;

	private LineChart mLineChart;
	ListView lvList;
	View llData;
	FlingLinearLayout llNoneData;

	private View tvNext;

	/**
	 * Chart mode passed to the chart builder on every load; the next button flips it.
	 */
	boolean isRate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs arguments carrying FROM and TO; with no arguments getArguments returns null and
		// the reads below throw.
		Bundle bundle = getArguments();

		mQuotaInfo = new CrashInfo();

		mQuotaInfo.from = bundle.getString("FROM");
		mQuotaInfo.to = bundle.getString("TO");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_crash, null);

		this.initView(v);

		// Loading starts only after initView, because QuatoTask writes into lvList, llData and the
		// chart builder set up there.
		initData();

		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes visible after a load that did not succeed, so a
		// good result is not fetched twice.
		if (hidden == false) {
			if (isLoadingSuccess == false) {
				initData();
			}
		}
	}

	@Override
	public void onClickFilter(View v) {
		// Hands the current platform, the platform list and the quota to the date filter screen.
		Intent intent = new Intent(activity, DateFilterActivity2.class);
		intent.putExtra("CUR_PLATFROM", curPlatform);
		intent.putParcelableArrayListExtra("PLATFORM_LIST",
				mPlatformAppInfos);
		intent.putExtra("QUOTA", quota);
		startActivity(intent);
	}

	private void initData() {
		update(curPlatform, mQuotaInfo.from, mQuotaInfo.to);
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		tvNext = v.findViewById(R.id.next);

		mLineChart = (LineChart) v
				.findViewById(R.id.lcLineChart);
		lvList = (ListView) v.findViewById(R.id.lvList);
		llData = v.findViewById(R.id.llData);
		llNoneData = (FlingLinearLayout) v.findViewById(R.id.llNoneData);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// the list shows the entries in reverse order of the chart
				int index = adapter.getCount() - 1
						- (position % adapter.getCount());
				// With 5 entries, a tap on row 0 highlights chart index 4, the last point.
				mCubeLineChartBuilder.hight(index, false);
			}
		});

		mCubeLineChartBuilder = new CrashChartBuilder(
				activity, mLineChart);
		mCubeLineChartBuilder
				.setListener(new TendencyChartHighLightListener() {

					@Override
					public void onHighLight(HashMap<String, String> map) {
						// The builder reports the point as string values, so the index and the
						// origin flag are parsed back here.
						int index = Integer.parseInt(map.get("index"));
						boolean isFromChart = Boolean.valueOf(map.get("isFromChart"));
						// The row is re-marked for every highlight, but the list scrolls only when
						// the chart started it, since a list tap already shows its row.
						adapter.setCurHightLight(index);
						if (isFromChart) {
							// Uses the same mirroring as the tap handler: index 4 of 5 scrolls to
							// row 0.
							int position = adapter.getCount() - 1 - (index % adapter.getCount());
							lvList.setSelectionFromTop(position, 0);
						}
					}
				});
		mCubeLineChartBuilder.init();

		// Both the chart and the no-data view take the fling, so switching platforms still works
		// after a failed load.
		if (hasTabs) {
			mLineChart.setTouchEnabled(true);
			mLineChart
					.setOnChartGestureListener(new OnChartFlingListener(activity) {

						@Override
						public void onFlingLeft() {
							flingLeft();
						}

						@Override
						public void onFlingRight() {
							flingRight();
						}
					});
			llNoneData
					.setFlingListener(new FlingLinearLayout.FlingListener() {

						@Override
						public void onFlingRight() {
							flingRight();
						}

						@Override
						public void onFlingLeft() {
							flingLeft();
						}
					});
		}

		tvNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redraws the current data in the other mode before flipping the flag. The flag
				// then matches the chart, and later loads keep that mode.
				mCubeLineChartBuilder.update(mQuotaInfo, !isRate);
				isRate = !isRate;
			}
		});
	}

	final void flingLeft() {
		// A left fling moves to the next platform; at the last index a toast is shown instead.
		if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
			Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT)
					.show();
		} else {
			doChange(curPlatfromIndex + 1);
		}
	}

	final void flingRight() {
		// A right fling moves to the previous platform; at index 0 a toast is shown instead.
		if (curPlatfromIndex <= 0) {
			Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT)
					.show();
		} else {
			doChange(curPlatfromIndex - 1);
		}
	}

	@Override
	public void doChange(int index) {
		// Starts the reload for the new platform, then records its index and passes it to setect.
		onPlatformChange(mPlatformAppInfos.get(index));
		curPlatfromIndex = index;
		setect(index);
	}

	private void update(PlatformAppInfo app, String from, String to) {
		// Runs the fetch on AsyncTask's background thread. Results come back through the
		// fragment's fields, not a return value.
		new QuatoTask(this, app.getId(), from, to).execute();
	}

	@Override
	public void onPlatformChange(PlatformAppInfo platfrom) {
		this.curPlatform = platfrom;
		initData();
	}

	@Override
	public boolean isLoading() {
		return this.isLoading;
	}

}

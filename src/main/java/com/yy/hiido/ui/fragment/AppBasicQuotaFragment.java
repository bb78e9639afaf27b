/*
 * Shows one daily metric for the selected platform and date range as a line chart with a matching
 * day list, where a tap on either one highlights the same day in the other. The `from` and `to`
 * dates come from the fragment arguments. Once the views are built, a `ProductDetailTask` fetches
 * the report and writes the chosen series into `mDailyReportInfo`, the adapter and the chart
 * builder. When tabs are on, a horizontal fling on the chart or on the empty view steps through
 * `mPlatformAppInfos` and reloads for the new platform. `isLoading` and `isLoadingSuccess` are
 * written only by the task and decide whether showing the fragment again reloads.
 */
package com.yy.hiido.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.adapter.DailyHighlightAdapter;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuatoDailyEntry;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.AppBasicQuotaChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 整体基本指标图形显示
 *
 */
public class AppBasicQuotaFragment extends BaseQuatoFragment implements
		IContentListener {
	String from, to;
	ListView lvList;
	DailyHighlightAdapter adapter;
	AppBasicQuotaChartBuilder mCubeLineChartBuilder;
	/**
	 * Starts empty, so the first list and chart built in `initData` show no points; a successful
	 * load replaces the whole map.
	 */
	TreeMap<String, Double> mDailyReportInfo = new TreeMap<String, Double>();
	boolean isLoading = false;
	/**
	 * Stays false after a failed load, so the next time the fragment is shown it tries again.
	 */
	boolean isLoadingSuccess = false;
	View llData;
	FlingLinearLayout llNoneData;
	private LineChart mLineChart;
	private TextView tvChartTitle,tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must carry both keys, because they are sent unchanged as the report's date
		// range.
		from = bundle.getString("FROM");
		to = bundle.getString("TO");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of the next three calls matters: `initData` uses the list and chart builder
		// that `initView` creates, and `loadData` then replaces their contents.
		View v = inflater.inflate(R.layout.app_tendency_quato, null);
		initView(v);
		initData();
		loadData();
		return v;
	}

    @Override
    public void onClickFilter(View view) {
        Intent intent = new Intent(activity, DateFilterActivity2.class);
        intent.putExtra("CUR_PLATFROM", curPlatform);
        intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
        intent.putExtra("QUOTA", quota);
        startActivity(intent);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes visible and the last load did not succeed.
		if (!hidden && !isLoadingSuccess) {
			loadData();
		}
	}

	private void loadData() {
		new ProductDetailTask(this).execute();
	}

	// 注意！要在onCreateView中调用！
	@Override
	public void initView(View rootView) {
        super.initView(rootView);
		tvChartTitle = (TextView) rootView.findViewById(R.id.tvChartTitle);
		tvChartTitle.setText(SummaryInfo.getDataName(quota));
		tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		tvTitle.setText(SummaryInfo.getDataName(quota));
		llData = rootView.findViewById(R.id.llData);
		llNoneData = (FlingLinearLayout) rootView.findViewById(R.id.llNoneData);
		lvList = (ListView) rootView.findViewById(R.id.lvList);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List rows map to chart points in mirrored order: with 7 entries, position 2
				// gives 7 - 1 - (2 % 7) = 4. Because `%` binds before `-`, only the position is
				// reduced.
				int index = adapter.getCount() - 1 - position
						% adapter.getCount();
				// Passes false as the second argument, unlike a highlight that starts on the
				// chart.
				mCubeLineChartBuilder.hight(index, false);
			}
		});
		// 图
		mLineChart = (LineChart) rootView.findViewById(R.id.lcLineChart);
		mCubeLineChartBuilder = new AppBasicQuotaChartBuilder(activity,
				mLineChart, SummaryInfo.getDataName(quota));
		mCubeLineChartBuilder.setListener(new TendencyChartHighLightListener() {

			@Override
			public void onHighLight(HashMap<String, String> map) {
				// Expects the map to hold "index" and "isFromChart" as strings; a missing index
				// makes `parseInt` throw.
				int index = Integer.parseInt(map.get("index"));
				boolean isFromChart = Boolean.valueOf(map.get("isFromChart"));
				adapter.setSelectedIndex(index);
				// Only a highlight made on the chart scrolls the list, using the same mirrored
				// mapping as a row tap.
				if (isFromChart) {
					int x = adapter.getCount() - 1 - index % adapter.getCount();
					lvList.setSelectionFromTop(x, 0);
				}

			}
		});
		mCubeLineChartBuilder.init();
		// Fling gestures for switching platforms are attached only when the screen has tabs.
		if (hasTabs) {
			mLineChart.setTouchEnabled(true);
			mLineChart.setOnChartGestureListener(new OnChartFlingListener(
                    activity) {

				@Override
				public void onFlingLeft() {
					flingLeft();
				}

				@Override
				public void onFlingRight() {
					flingRight();
				}
			});
			llNoneData.setFlingListener(new FlingLinearLayout.FlingListener() {

				@Override
				public void onFlingLeft() {
					flingLeft();
				}

				@Override
				public void onFlingRight() {
					flingRight();
				}
			});
		}

	}

	final void flingLeft() {
		// A fling to the left moves to the next platform; at the last index it only shows a toast.
		if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
			Toast.makeText(activity, "已经是最后一个平台的数据了",
					Toast.LENGTH_SHORT).show();
		} else {
			doChange(curPlatfromIndex + 1);
		}
	}

	final void flingRight() {
		// A fling to the right moves to the previous platform; at index 0 it only shows a toast.
		if (curPlatfromIndex <= 0) {
			Toast.makeText(activity, "已经是第一个平台的数据了",
					Toast.LENGTH_SHORT).show();
		} else {
			doChange(curPlatfromIndex - 1);
		}
	}
	
	@Override
	protected void doChange(int curPlatfromIndex) {
		// Sets `curPlatform` and starts the load before the index is stored; the task reads
		// `curPlatform`, not the index.
		onPlatformChange(mPlatformAppInfos.get(curPlatfromIndex));
		this.curPlatfromIndex = curPlatfromIndex;
		setect(curPlatfromIndex);
	}

	private void initData() {
		List<QuatoDailyEntry> list = QuatoDailyEntry
				.parseToList(mDailyReportInfo);
		adapter = new DailyHighlightAdapter(activity, list);
		lvList.setAdapter(adapter);
		mCubeLineChartBuilder.update(mDailyReportInfo);
	}

	@Override
	public void onPlatformChange(PlatformAppInfo curPlatform) {
		this.curPlatform = curPlatform;
		loadData();
	}

	@Override
	public boolean isLoading() {
		return isLoading;
	}
}

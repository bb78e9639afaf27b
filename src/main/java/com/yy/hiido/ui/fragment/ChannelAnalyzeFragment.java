/*
 * Shows a paged list of channel entries for the current platform and an hourly new-users chart for
 * one selected entry. Each load starts with ListDataTask for page 1, from onCreateView and on
 * every platform change. When that task finishes with entries, it posts the first entry to the
 * handler, which starts HourDataTask to fill the chart. Clicking a row charts that entry, and when
 * tabs are present, flings step to the neighbouring platform. The tasks write straight into this
 * fragment's package-visible fields, including both loading flags.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.adapter.ChannelAnalyzeAdapter;
import com.yy.hiido.entity.ChannelAnalyzeInfo.ChannelAnalyzeEntry;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.ui.chart.builder.HourlyCubeLineChartBuilder;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;
import com.yy.hiido.ui.widget.XListView;

public class ChannelAnalyzeFragment extends BaseQuatoFragment implements IContentListener {
	/**
	 * Message code the handler accepts; ListDataTask posts it with the entry to chart as obj.
	 */
	static final int MSG_LOAD_HOUR = 1;
	/**
	 * Last page loaded and page count from the server; ListViewOnScrollLinstener compares them to
	 * decide whether another page exists.
	 */
	int curPage;
	int totalPage;
	TextView tvName;


	private LineChart lcHourlyLineChart;

	private HourlyCubeLineChartBuilder mHourlyCubeLineChartBuilder;
	View llData;
	FlingLinearLayout llNoneData;
	XListView lvList;
	ChannelAnalyzeAdapter mAnalyzeListAdapter;
	/**
	 * Entry whose hourly data the chart shows, set only after a successful hourly load; a click on
	 * this same entry is refused with a toast.
	 */
	ChannelAnalyzeEntry mCurHourDataEntry;
	boolean isLoadingList = false;
	boolean isLoadingHour = false;

	/**
	 * Runs on the thread that created the fragment, so an hourly load queued by ListDataTask
	 * starts only after that task's onPostExecute, finally block included, has returned.
	 */
	Handler hanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_HOUR) {
				ChannelAnalyzeEntry entry = (ChannelAnalyzeEntry) msg.obj;
				loadHourData(entry);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.app_channel_analysis, null);
		initView(v);
		this.initData();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		tvName = (TextView) v.findViewById(R.id.tvChannel);
		lcHourlyLineChart = (LineChart) v.findViewById(R.id.lcHourlyLineChart);
		llData = v.findViewById(R.id.llData);
		llNoneData = (FlingLinearLayout) v.findViewById(R.id.llNoneData);
		lvList = (XListView) v.findViewById(R.id.lvChannelHour);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(false);
		lvList.setXListViewListener(new ListViewOnScrollLinstener(this));

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// An id of -1 comes from rows that are not adapter entries, such as the list's
				// header or footer, so they are ignored.
				if (id == -1) {
					return;
				}

				// Only one hourly load runs at a time; while one is running, a click just shows a
				// toast.
				if (isLoadingHour) {
					Toast.makeText(activity, "数据正在加载..", Toast.LENGTH_SHORT).show();
				} else {
					ChannelAnalyzeEntry hourEntry = (ChannelAnalyzeEntry) a.getAdapter().getItem(position);
					if (hourEntry != mCurHourDataEntry) {
						loadHourData(hourEntry);
					} else {
						Toast.makeText(activity, "当前已是渠道【" + hourEntry.name + "】的数据了！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// hourly
		mHourlyCubeLineChartBuilder = new HourlyCubeLineChartBuilder(activity, lcHourlyLineChart);
		mHourlyCubeLineChartBuilder.init();

		// Swiping between platforms is wired only under platform tabs.
		if (!hasTabs) {
			return;
		}
		//		gesture
		lcHourlyLineChart.setTouchEnabled(true);
		lcHourlyLineChart.setOnChartGestureListener(new OnChartFlingListener(activity){
			@Override	
			public void onFlingLeft() {
				flingLeft();
			} 
			@Override
			public void onFlingRight() {
				flingRight();
			}
		});
		
		//		手势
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

	final void flingLeft () {
		// Left moves to the next platform: with three platforms, index 2 stops with a toast while
		// index 1 goes to 2.
		if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
			Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
		} else {
			doChange(curPlatfromIndex + 1);
		}
	}

	final void flingRight () {
		if (curPlatfromIndex <= 0) {
			Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();
		} else {
			doChange(curPlatfromIndex - 1);
		}
	}

	@Override
	public void doChange(int pos) {
		// curPlatform is set inside onPlatformChange before the list task reads it, and the index
		// is updated only after the reload has been started.
		onPlatformChange(mPlatformAppInfos.get(pos));
		curPlatfromIndex = pos;
		setect(pos);
	}

	private void initData() {
		loadListData(1, 1);
	}

	private void loadListData(int loadType, int page) {
		new ListDataTask(this, loadType, page).execute();
	}

	final void loadHourData(ChannelAnalyzeEntry hourDataEntry) {
		new HourDataTask(this, hourDataEntry).execute();
	}


	final void updateChart (ReportInfo info) {
		// A null report leaves the chart as it was.
		if (info != null) {
			mHourlyCubeLineChartBuilder.update(info.from, info.to, info.newUsers);
		}
	}

	@Override
	public boolean isLoading() {
		// True while the list load or the hourly load is running.
		return isLoadingList || isLoadingHour;
	}

	@Override
	public void onPlatformChange(PlatformAppInfo platform) {
		curPlatform = platform;
		this.initData();
	}
}

/*
 * Shows version data for the current platform as a paged channel list and an hourly active-user
 * line chart. Creating the view inflates the layout, wires the list and chart, and starts loading
 * list page 1 through VersionListDataTask. Tapping a row runs VersionHourDataTask for that entry,
 * and updateChart passes a report's range and active users to the chart builder. Under platform
 * tabs, flings step curPlatfromIndex through mPlatformAppInfos and reload the list. The two
 * loading flags together back isLoading.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.adapter.VersionAnalyzeAdapter;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.VersionAnalyzeInfo.VersionAnalyzeEntry;
import com.yy.hiido.ui.chart.builder.HourlyCubeLineChartBuilder;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;
import com.yy.hiido.ui.widget.XListView;

/**
 * <p>
 * 版本综合数据
 * <p/>
 */
public class VersionAnalyzeFragment extends BaseQuatoFragment implements IContentListener {

    /**
     * The message code VersionListDataTask sends and HourLoadHandler matches.
     */
    static final int MSG_LOAD_HOUR = 1;

    XListView lvList;

    TextView tvName;
    private HourlyCubeLineChartBuilder mHourlyCubeLineChartBuilder;

    private LineChart lcHourlyLineChart;

    VersionAnalyzeAdapter mAnalyzeListAdapter;

    /**
     * Last page loaded successfully; set by VersionListDataTask only when a load returns code 1.
     */
    int curPage;

    /**
     * ListViewScrollListener compares this with curPage to decide whether another page exists.
     */
    int totalPage;

    View llData;

    FlingLinearLayout llNoneData;

    /**
     * Set in VersionListDataTask.onPreExecute and cleared in its finally block.
     */
    boolean isLoadingList = false;

    /**
     * ItemClickListener checks this flag and refuses a new hourly load while one is running.
     */
    boolean isLoadingHour = false;

    /**
     * Entry whose hourly data is shown; taps are compared against it by reference.
     */
    VersionAnalyzeEntry mCurHourDataEntry;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler hanlder = new HourLoadHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_version_analysis, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvName = (TextView) view.findViewById(R.id.tvChannel);
        lcHourlyLineChart = (LineChart) view.findViewById(R.id.lcHourlyLineChart);
        llData = view.findViewById(R.id.llData);
        llNoneData = (FlingLinearLayout) view.findViewById(R.id.llNoneData);
        lvList = (XListView) view.findViewById(R.id.lvChannelHour);
        // Only load-more paging is enabled, which is why the listener's onRefresh does nothing.
        lvList.setPullLoadEnable(true);
        lvList.setPullRefreshEnable(false);
        lvList.setXListViewListener(new ListViewScrollListener(this));
        lvList.setOnItemClickListener(new ItemClickListener(this));

        mHourlyCubeLineChartBuilder = new HourlyCubeLineChartBuilder(activity, lcHourlyLineChart);
        mHourlyCubeLineChartBuilder.init();
        // Swiping between platforms is wired only under platform tabs.
        if (!hasTabs) {
            return;
        }
        lcHourlyLineChart.setTouchEnabled(true);
        lcHourlyLineChart.setOnChartGestureListener(new ChartFlingListener(this, activity));
        llNoneData.setFlingListener(new NoneDataFlingListener(this));
    }

    final void flingLeft() {
        // At the last index, for example index 2 of three platforms, a left fling only shows a
        // toast; otherwise it advances by one.
        if (curPlatfromIndex >= (mPlatformAppInfos.size() - 1)) {
            Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex + 1);
        }
    }

    final void flingRight() {
        // At index 0 a right fling only shows a toast; otherwise it steps back by one.
        if (curPlatfromIndex <= 0) {
            Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex - 1);
        }
    }

    @Override
    public void doChange(int curPlatfromIndex) {
        // The reload for the new platform starts before curPlatfromIndex and the tab selection are
        // updated.
        onPlatformChange(mPlatformAppInfos.get(curPlatfromIndex));
        this.curPlatfromIndex = curPlatfromIndex;
        setect(curPlatfromIndex);
    }

    private void initData() {
        // Load type 1 with page 1 starts the list from its first page; later pages use type 2.
        loadListData(1, 1);
    }

    private void loadListData(int loadType, int page) {
        new VersionListDataTask(this, loadType, page).execute();
    }

    final void loadHourData(final VersionAnalyzeEntry entry) {
        new VersionHourDataTask(this, entry).execute();
    }

    final void updateChart(ReportInfo reportInfo) {
        // A null report leaves the chart unchanged.
        if (reportInfo != null) {
            mHourlyCubeLineChartBuilder.update(reportInfo.from, reportInfo.to, reportInfo.activeUsers);
        }
    }

    @Override
    public boolean isLoading() {
        return isLoadingList || isLoadingHour;
    }

    @Override
    public void onPlatformChange(PlatformAppInfo platformAppInfo) {
        this.curPlatform = platformAppInfo;
        initData();
    }
}

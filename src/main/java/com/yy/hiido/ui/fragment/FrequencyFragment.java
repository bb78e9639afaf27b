/*
 * Shows a frequency report for one platform over a date range, as a line chart with a list of the
 * same entries beside it. Creating the view runs a QuatoTask that asks HimaBussiness for the data
 * with the shared token. Each result becomes mQuotaInfo and either fills a new adapter and the
 * chart, or switches to the empty layout when the code is not 1. The list shows the entries
 * reversed, so clicks and chart highlights are converted between row positions and chart indexes.
 * With hasTabs, flings on the chart or the empty layout switch to the adjacent platform and
 * reload.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.FrequencyInfo;
import com.yy.hiido.entity.FrequencyInfo.FrequencyEntry;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.FrequencyChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;
import com.yy.hiido.ui.widget.FlingLinearLayout.FlingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频率页面
 */
public class FrequencyFragment extends BaseQuatoFragment implements IContentListener {
    /**
     * True while a QuatoTask runs, from onPreExecute to onPostExecute.
     */
    private boolean isLoading = false;
    // 图表
    private LineChart mLineChart;

    /**
     * Stays null until the first successful load, and is rebuilt by each later success.
     */
    public QuotaAdapter adapter;

    /**
     * Must be created before any task finishes, because onPostExecute passes the result to its
     * update.
     */
    FrequencyChartBuilder mCubeLineChartBuilder;
    ListView lvList;
    /**
     * Holds the FROM and TO arguments until the first result replaces it, after which each reload
     * uses the range carried by the last result.
     */
    public FrequencyInfo mQuotaInfo;
    View llData;
    FlingLinearLayout llNoneData;
    /**
     * Set only by a result with code 1 and cleared by any other. It controls whether showing the
     * fragment again triggers a retry.
     */
    boolean isLoadingSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments holding FROM and TO strings to have been set before onCreate.
        Bundle args = getArguments();
        mQuotaInfo = new FrequencyInfo();
        mQuotaInfo.from = args.getString("FROM");
        mQuotaInfo.to = args.getString("TO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frequency, null);
        // The views and chart builder are set up before the first load starts, so the task finds
        // them when it completes.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a fragment whose last load failed, or has not yet finished, fetches again when it
        // is shown.
        if (!hidden && !isLoadingSuccess) {
            initData();
        }
    }

    @Override
    public void onClickFilter(View view) {
        // Passes the current platform, the platform list and the quota to the filter activity
        // without waiting for a result.
        Intent intent = new Intent(activity, DateFilterActivity2.class);
        intent.putExtra("CUR_PLATFROM", curPlatform);
        intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
        intent.putExtra("QUOTA", quota);
        startActivity(intent);
    }

    private void initData() {
        // Combines the current platform with the range stored in mQuotaInfo.
        update(curPlatform, mQuotaInfo.from, mQuotaInfo.to);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mLineChart = (LineChart) v.findViewById(R.id.lcLineChart);
        lvList = (ListView) v.findViewById(R.id.lvList);
        llData = v.findViewById(R.id.llData);
        llNoneData = (FlingLinearLayout) v.findViewById(R.id.llNoneData);

        // list rows are shown newest first, so map the row back to the chart index
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reverses the row order back to chart order; with 4 entries, row 1 becomes chart
                // index 2.
                int index = adapter.getCount() - 1 - position % adapter.getCount();
                mCubeLineChartBuilder.hight(index, false);
            }
        });

        mCubeLineChartBuilder = new FrequencyChartBuilder(activity, mLineChart);

        mCubeLineChartBuilder.setListener(new TendencyChartHighLightListener() {

            @Override
            public void onHighLight(HashMap<String, String> data) {
                // Both values arrive as strings: the chart index under index and the origin flag
                // under isFromChart.
                int p = Integer.parseInt(data.get("index"));
                boolean isFromChart = Boolean.valueOf(data.get("isFromChart"));
                adapter.setCurHightLight(p);
                if (isFromChart) {
                    // List scrolling follows only highlights made on the chart; with 4 entries,
                    // chart index 0 scrolls to row 3.
                    int index = adapter.getCount() - 1 - p % adapter.getCount();
                    lvList.setSelectionFromTop(index, 0);
                }
            }
        });
        mCubeLineChartBuilder.init();

        // Fling navigation between platforms is set up only when the base class has tabs.
        if (hasTabs) {
            mLineChart.setTouchEnabled(true);
            mLineChart.setOnChartGestureListener(new OnChartFlingListener(activity) {
                @Override
                public void onFlingLeft() {
                    flingLeft();
                }

                @Override
                public void onFlingRight() {
                    flingRight();
                }
            });
            // Lets the user swipe away from a platform whose load failed, since the chart is
            // hidden then.
            llNoneData.setFlingListener(new FlingListener() {

                @Override
                public void onFlingRight() {
                    FrequencyFragment.this.flingRight();
                }

                @Override
                public void onFlingLeft() {
                    FrequencyFragment.this.flingLeft();
                }
            });
        }
    }

    final void flingLeft() {
        // Stays on the last platform with a toast instead of stepping past the end of the list.
        if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
            Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex + 1);
        }
    }

    final void flingRight() {
        // Stays on the first platform with a toast instead of stepping below index 0.
        if (curPlatfromIndex <= 0) {
            Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();

        } else {
            doChange(curPlatfromIndex - 1);
        }
    }

    @Override
    public void doChange(int newIndex) {
        // The reload starts first, and AsyncTask.execute runs onPreExecute immediately, so the
        // dialog is up before the index and selection change.
        onPlatformChange(mPlatformAppInfos.get(newIndex));
        curPlatfromIndex = newIndex;
        setect(newIndex);
    }

    private void update(PlatformAppInfo platformApp, String from, String to) {
        // A fresh task is required each time because an AsyncTask cannot be executed twice.
        new QuatoTask(platformApp.getId(), from, to).execute();
    }

    @Override
    public void onPlatformChange(PlatformAppInfo platformApp) {
        curPlatform = platformApp;
        initData();
    }

    @Override
    public boolean isLoading() {
        // Covers only the latest task, between its onPreExecute and onPostExecute.
        return isLoading;
    }

    class QuatoTask extends AsyncTask<Object, Void, FrequencyInfo> {

        private String productId;
        private String from;
        private String to;
        private ProgressDialog dialog;

        public QuatoTask(String productId, String from, String to) {
            this.productId = productId;
            this.from = from;
            this.to = to;
            // Created on the calling thread from the attached activity, and shown only in
            // onPreExecute.
            this.dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            isLoading = true;
        }

        @Override
        protected FrequencyInfo doInBackground(Object... params) {

            // Performs the fetch on a worker thread; views are updated only later in
            // onPostExecute.
            return new HimaBussiness().getFrequency(token, productId, from, to);
        }

        @Override
        protected void onPostExecute(FrequencyInfo result) {
            dialog.dismiss();
            isLoading = false;
            // Kept even when the code signals failure, so retries reuse this result's range.
            mQuotaInfo = result;

            // Any code other than 1 hides the data layout, shows the empty layout and toasts the
            // returned msg.
            if (result.code != 1) {

                llData.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                isLoadingSuccess = false;
            } else {
                llData.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                // Replacing the adapter resets the highlight to none until the chart reports a new
                // one.
                adapter = new QuotaAdapter(activity, result.entrys);
                lvList.setAdapter(adapter);
                mCubeLineChartBuilder.update(result);
                isLoadingSuccess = true;
            }

        }
    }

    /**
     * Shows the entries last to first and tints the row matching the chart highlight.
     */
    class QuotaAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<FrequencyEntry> list;
        /**
         * Holds a chart index, or -1 when nothing is highlighted.
         */
        private int curHightLight = -1;

        public QuotaAdapter(Context context, ArrayList<FrequencyEntry> list) {
            super();
            inflater = LayoutInflater.from(activity);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.frequency_listview_item, null);
            }

            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tv0102 = (TextView) v.findViewById(R.id.tv0102);
            TextView tv0305 = (TextView) v.findViewById(R.id.tv0305);
            TextView tv0609 = (TextView) v.findViewById(R.id.tv0609);
            TextView tv1019 = (TextView) v.findViewById(R.id.tv1019);
            TextView tv2049 = (TextView) v.findViewById(R.id.tv2049);

            TextView tv50 = (TextView) v.findViewById(R.id.tv50);

            // With 6 entries, highlight 4 tints row 1. The background is set in both branches so
            // that reused rows lose any old tint.
            if (curHightLight >= 0 && position == (list.size() - 1 - (curHightLight % list.size()))) {
                v.setBackgroundColor(activity.getResources().getColor(R.color.C_41B5FF));
            } else {
                v.setBackgroundColor(activity.getResources().getColor(R.color.C_FFFFFF));
            }

            // Reads entries from the end, so row 0 shows the last stored entry.
            FrequencyEntry item = list.get(list.size() - 1 - position % list.size());
            tvDate.setText(item.date);
            tv0102.setText(item.getFormatedF0102());
            tv0305.setText(item.getFormatedF0305());
            tv0609.setText(item.getFormatedF0609());
            tv1019.setText(item.getFormatedF1019());
            tv2049.setText(item.getFormatedF2049());
            tv50.setText(item.getFormatedF50());

            return v;
        }

        public int getCurHightLight() {
            return curHightLight;
        }

        public void setCurHightLight(int curHightLight) {
            this.curHightLight = curHightLight;
            // Notifying the list redraws the visible rows so the tint follows the new index.
            notifyDataSetChanged();
        }

    }

}

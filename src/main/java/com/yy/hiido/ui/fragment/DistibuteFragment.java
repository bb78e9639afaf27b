/*
 * Shows a distribution report for one platform over a date range, as a line chart with a list of
 * the same entries beside it. Creating the view starts a QuatoTask that fetches the report through
 * HimaBussiness with the shared token. Each result replaces mQuotaInfo and either rebuilds the
 * list adapter and feeds the chart, or switches to the empty layout when the code is not 1. Chart
 * highlights and list clicks are kept in step by mapping between chart indexes and list rows,
 * because the list shows the entries in reverse order. When hasTabs is set, flings on the chart or
 * the empty layout move to the neighbouring platform and reload.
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
import com.yy.hiido.entity.DistibuteInfo;
import com.yy.hiido.entity.DistibuteInfo.DistibuteEntry;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.DistibuteChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;
import com.yy.hiido.ui.widget.FlingLinearLayout.FlingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分布页面
 */
public class DistibuteFragment extends BaseQuatoFragment implements IContentListener {
    /**
     * True while a QuatoTask runs, from onPreExecute to onPostExecute.
     */
    private boolean isLoading = false;
    // 图表
    private LineChart mLineChart;
    /**
     * Draws the chart and reports highlights through the listener set in initView. It must exist
     * before any task result arrives, because onPostExecute calls its update.
     */
    DistibuteChartBuilder mCubeLineChartBuilder;
    ListView lvList;
    public QuotaAdapter adapter;
    /**
     * Starts as a holder for the FROM and TO arguments and is then replaced by each task result,
     * so later loads read their date range from the last result.
     */
    public DistibuteInfo mQuotaInfo;
    View llData;
    FlingLinearLayout llNoneData;
    /**
     * Stays false until a load returns code 1, and is reset by any failed load. onHiddenChanged
     * reads it to decide whether to retry.
     */
    boolean isLoadingSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A bundle with FROM and TO strings must have been set with setArguments before this runs.
        Bundle args = getArguments();
        mQuotaInfo = new DistibuteInfo();
        mQuotaInfo.from = args.getString("FROM");
        mQuotaInfo.to = args.getString("TO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distibute, null);
        // initView must run first so that the views and the chart builder exist when the task
        // started by initData finishes.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads on becoming visible only when the last load did not succeed, so a report already
        // shown is not fetched again on every tab switch.
        if (!hidden && !isLoadingSuccess) {
            initData();
        }
    }

    @Override
    public void onClickFilter(View view) {
        // Hands the current platform, the platform list and the quota to the filter screen; no
        // result is read back here.
        Intent intent = new Intent(activity, DateFilterActivity2.class);
        intent.putExtra("CUR_PLATFROM", curPlatform);
        intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
        intent.putExtra("QUOTA", quota);
        startActivity(intent);
    }

    private void initData() {
        // Uses the current platform and the range held by mQuotaInfo, which after the first load
        // is the last result's range.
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
                // Rows can only be clicked once a successful load has set the adapter. With 7
                // entries, row 0 maps to chart index 6 and row 6 maps to index 0.
                int index = adapter.getCount() - 1 - position % adapter.getCount();
                mCubeLineChartBuilder.hight(index, false);
            }
        });

        mCubeLineChartBuilder = new DistibuteChartBuilder(activity, mLineChart);

        mCubeLineChartBuilder.setListener(new TendencyChartHighLightListener() {

            @Override
            public void onHighLight(HashMap<String, String> data) {
                // The chart index arrives as a string under the key index, and whether the chart
                // itself started the highlight arrives under isFromChart.
                int p = Integer.parseInt(data.get("index"));
                boolean isFromChart = Boolean.valueOf(data.get("isFromChart"));
                adapter.setCurHightLight(p);
                if (isFromChart) {
                    // Scrolls only for highlights started on the chart, converting the index back
                    // to a row; with 7 entries, index 2 becomes row 4.
                    int index = adapter.getCount() - 1 - p % adapter.getCount();
                    lvList.setSelectionFromTop(index, 0);
                }
            }
        });
        mCubeLineChartBuilder.init();

        // Platform swiping is wired only when tabs exist; otherwise no fling handlers are set
        // here.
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
            // The empty layout gets the same handlers so the user can still reach another platform
            // after a failed load.
            llNoneData.setFlingListener(new FlingListener() {

                @Override
                public void onFlingRight() {
                    DistibuteFragment.this.flingRight();
                }

                @Override
                public void onFlingLeft() {
                    DistibuteFragment.this.flingLeft();
                }
            });
        }
    }

    final void flingLeft() {
        // Steps to the next platform in mPlatformAppInfos; at the last index it only shows a
        // toast.
        if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
            Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex + 1);
        }
    }

    final void flingRight() {
        // Steps to the previous platform; at index 0 it only shows a toast.
        if (curPlatfromIndex <= 0) {
            Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();

        } else {
            doChange(curPlatfromIndex - 1);
        }
    }

    @Override
    public void doChange(int newIndex) {
        // onPlatformChange starts the reload before the index and selection are updated.
        // AsyncTask.execute runs onPreExecute at once, so isLoading is already true by then.
        onPlatformChange(mPlatformAppInfos.get(newIndex));
        curPlatfromIndex = newIndex;
        setect(newIndex);
    }

    private void update(PlatformAppInfo platformApp, String from, String to) {
        // Creates a new task for each request, because an AsyncTask can be executed only once.
        new QuatoTask(platformApp.getId(), from, to).execute();
    }

    @Override
    public void onPlatformChange(PlatformAppInfo platformApp) {
        curPlatform = platformApp;
        initData();
    }

    @Override
    public boolean isLoading() {
        // Reflects only the most recent task, since it is set in onPreExecute and cleared in
        // onPostExecute.
        return isLoading;
    }

    class QuatoTask extends AsyncTask<Object, Void, DistibuteInfo> {

        private String productId;
        private String from;
        private String to;
        private ProgressDialog dialog;

        public QuatoTask(String productId, String from, String to) {
            this.productId = productId;
            this.from = from;
            this.to = to;
            // The dialog is built from the fragment's activity, which must be attached when the
            // task is created.
            this.dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            isLoading = true;
        }

        @Override
        protected DistibuteInfo doInBackground(Object... params) {

            // Runs off the main thread, so it must not touch views; its return value goes to
            // onPostExecute.
            return new HimaBussiness().getDistibute(token, productId, from, to);
        }

        @Override
        protected void onPostExecute(DistibuteInfo result) {
            dialog.dismiss();
            isLoading = false;
            // Stored even on failure, so the next load also takes its range from this result.
            mQuotaInfo = result;

            // A code of 1 is the only success value. Any other code hides the data, shows the
            // empty layout and toasts the returned msg.
            if (result.code != 1) {
                llData.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                isLoadingSuccess = false;
            } else {
                llData.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                // A fresh adapter replaces the old one, which also drops any earlier highlight.
                adapter = new QuotaAdapter(activity, result.entrys);
                lvList.setAdapter(adapter);
                mCubeLineChartBuilder.update(result);
                isLoadingSuccess = true;
            }

        }
    }

    /**
     * Lists the entries in reverse of their stored order and tints the one row that matches the
     * chart highlight.
     */
    class QuotaAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<DistibuteEntry> list;
        /**
         * A value of -1 means no row is highlighted. Any other value holds a chart index, not a
         * row position.
         */
        private int curHightLight = -1;

        public QuotaAdapter(Context context, ArrayList<DistibuteEntry> list) {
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
                v = inflater.inflate(R.layout.distribute_listview_item, null);
            }

            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tv0103 = (TextView) v.findViewById(R.id.tv0103);
            TextView tv0410 = (TextView) v.findViewById(R.id.tv0410);
            TextView tv1130 = (TextView) v.findViewById(R.id.tv1130);
            TextView tv3160 = (TextView) v.findViewById(R.id.tv3160);

            TextView tv0103m = (TextView) v.findViewById(R.id.tv0103m);
            TextView tv0410m = (TextView) v.findViewById(R.id.tv0410m);
            TextView tv1130m = (TextView) v.findViewById(R.id.tv1130m);
            TextView tv30m = (TextView) v.findViewById(R.id.tv30m);

            // Converts the chart index to a row the same way rows are mapped to entries below;
            // with 5 entries, highlight 1 tints row 3. Both branches set a colour because recycled
            // views keep their old background.
            if (curHightLight >= 0 && position == (list.size() - 1 - (curHightLight % list.size()))) {
                v.setBackgroundColor(activity.getResources().getColor(R.color.C_41B5FF));
            } else {
                v.setBackgroundColor(activity.getResources().getColor(R.color.C_FFFFFF));
            }

            // Row 0 shows the last entry and row size-1 shows the first.
            DistibuteEntry item = list.get(list.size() - 1 - position % list.size());
            tvDate.setText(item.date);
            tv0103.setText(item.getFormatedD0103());
            tv0410.setText(item.getFormatedD0410());
            tv1130.setText(item.getFormatedD1130());
            tv3160.setText(item.getFormatedD3060());
            tv0103m.setText(item.getFormatedD0103m());
            tv0410m.setText(item.getFormatedD0410m());
            tv1130m.setText(item.getFormatedD1130m());
            tv30m.setText(item.getFormatedD30m());

            return v;
        }

        public int getCurHightLight() {
            return curHightLight;
        }

        public void setCurHightLight(int curHightLight) {
            this.curHightLight = curHightLight;
            // Redraws the visible rows so the tint moves to the new row.
            notifyDataSetChanged();
        }

    }

}

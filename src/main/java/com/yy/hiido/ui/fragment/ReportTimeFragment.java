/*
 * Shows a report-time series for one platform as a line chart plus a list, loaded in the
 * background for the date range taken from the fragment arguments. onCreateView builds the views
 * and starts the first load through initData, update and QuatoTask. onPostExecute replaces
 * mQuotaInfo, shows either the data layout or the empty layout, and rebuilds the adapter and chart
 * on success. The list shows entries in reverse order, so chart index and list row convert both
 * ways with size - 1 - index, which keeps one highlighted point in step between them. With tabs,
 * horizontal flings on the chart or the empty layout step through mPlatformAppInfos and reload.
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
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportTimeInfo;
import com.yy.hiido.entity.ReportTimeInfo.ReportTimeEntry;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.ReportTimeChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportTimeFragment extends BaseQuatoFragment implements IContentListener {

    /**
     * Draws mLineChart and reports highlights through the listener set in initView; it is created
     * there, so it is null until initView has run.
     */
    ReportTimeChartBuilder mCubeLineChartBuilder;

    private LineChart mLineChart;

    /**
     * Holds the FROM/TO range before the first load; every finished load replaces it with the
     * returned object, so later reloads use the from and to carried by that result.
     */
    public ReportTimeInfo mQuotaInfo;

    /**
     * Rebuilt on every successful load and null before the first one; the row-click and highlight
     * callbacks both read it.
     */
    public QuotaAdapter adapter;

    /**
     * llData and llNoneData are switched after each load so that one of them is visible and the
     * other is gone.
     */
    View llData;

    FlingLinearLayout llNoneData;

    ListView lvList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set before onCreate, since b is read without a null check.
        Bundle b = getArguments();
        // 设置默认时间
        mQuotaInfo = new ReportTimeInfo();
        mQuotaInfo.from = b.getString("FROM");
        mQuotaInfo.to = b.getString("TO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_time, null);
        initView(view);
        // The first load starts only after initView, because onPostExecute writes into llData,
        // lvList and the chart builder.
        initData();
        return view;
    }

    /**
     * tab切换时，第一次打开不会加载数据，在这里手动加载
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads on becoming visible only when the latest load did not succeed, which covers
            // both a load that never finished and one that returned an error.
            if (!isLoadingSuccess) { // 加载过分数据后，切换回前，不再加载
                initData();
            }
        }
    }

    @Override
    public void onClickFilter(View view) {
        // Started with startActivity, so no result comes back through this fragment.
        Intent intent = new Intent(activity, DateFilterActivity2.class);
        intent.putExtra("CUR_PLATFROM", curPlatform);
        intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
        intent.putExtra("QUOTA", quota);
        startActivity(intent);
    }

    private void initData() {
        // curPlatform must already be set, since update reads its id.
        update(curPlatform, mQuotaInfo.from, mQuotaInfo.to);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mLineChart = (LineChart) view.findViewById(R.id.lcLineChart);
        lvList = (ListView) view.findViewById(R.id.lvList);
        llData = view.findViewById(R.id.llData);
        llNoneData = (FlingLinearLayout) view.findViewById(R.id.llNoneData);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is drawn in reverse, so row position p maps back to chart index count -
                // 1 - p; with 7 entries, row 0 is index 6.
                int index = adapter.getCount() - 1 - position % adapter.getCount();
                mCubeLineChartBuilder.hight(index, false);
            }
        });
        mCubeLineChartBuilder = new ReportTimeChartBuilder(activity, mLineChart);
        mCubeLineChartBuilder.setListener(new TendencyChartHighLightListener() {
            @Override
            public void onHighLight(HashMap<String, String> map) {
                // Map values arrive as strings, so the index and the isFromChart flag are parsed
                // here.
                int index = Integer.parseInt(map.get("index"));
                boolean isFromChart = Boolean.valueOf(map.get("isFromChart"));
                adapter.setCurHightLight(index);
                // 来自于chart的高亮
                if (isFromChart) {
                    // Converts the chart index back to a list row and scrolls that row to the top
                    // only when the highlight came from the chart; with 7 entries, index 2 gives
                    // row 4.
                    int listViewIndex = adapter.getCount() - 1 - index % adapter.getCount();
                    lvList.setSelectionFromTop(listViewIndex, 0);
                }
            }
        });
        mCubeLineChartBuilder.init();

        // Fling handling and chart touch are enabled only when the fragment has tabs.
        if (hasTabs) {
            // chart 滑动事件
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
        // A left fling moves to the next platform; at the last index it only shows a toast,
        // keeping curPlatfromIndex inside mPlatformAppInfos.
        if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
            Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex + 1);
        }
    }

    final void flingRight() {
        // A right fling moves to the previous platform and stops at index 0 with a toast.
        if (curPlatfromIndex <= 0) {
            Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex - 1);
        }
    }

    @Override
    public void doChange(int curPlatfromIndex) {
        // The reload for the new platform starts before curPlatfromIndex and the tab selection
        // change; the task finishes asynchronously, so its result is applied after both.
        onPlatformChange(mPlatformAppInfos.get(curPlatfromIndex));
        this.curPlatfromIndex = curPlatfromIndex;
        setect(curPlatfromIndex);
    }

    private void update(PlatformAppInfo mPlatformAppInfo, String from, String to) {
        // Each call starts a separate task with its own progress dialog.
        new QuatoTask(mPlatformAppInfo.getId(), from, to).execute();
    }

    @Override
    public void onPlatformChange(PlatformAppInfo curPlatform) {
        this.curPlatform = curPlatform;
        initData();
    }

    /**
     * isLoading is true from onPreExecute until onPostExecute; isLoadingSuccess records whether
     * the latest finished load returned code 1 and drives the reload in onHiddenChanged.
     */
    private boolean isLoading = false;
    boolean isLoadingSuccess = false;

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    class QuatoTask extends AsyncTask<Object, Void, ReportTimeInfo> {
        private String productId;
        private ProgressDialog dialog;
        private String from;
        private String to;


        public QuatoTask(String product_id, String from, String to) {
            this.productId = product_id;
            this.from = from;
            this.to = to;

            // The dialog is built on the thread that creates the task and is shown in
            // onPreExecute.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            ReportTimeFragment.this.isLoading = true;
        }

        @Override
        protected ReportTimeInfo doInBackground(Object... params) {
            // Runs off the main thread, so no views are touched here.
            return new HimaBussiness().getReportTime(token, productId, from, to);
        }

        @Override
        protected void onPostExecute(ReportTimeInfo result) {
            dialog.dismiss();
            ReportTimeFragment.this.isLoading = false;
            // Stored even on failure, so the from and to of a failed result feed the next reload.
            mQuotaInfo = result;
            // Any code other than 1 counts as failure: the empty layout, which still takes flings,
            // is shown and the server message is toasted.
            if (result.code != 1) {
                llData.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                ReportTimeFragment.this.isLoadingSuccess = false;
            } else {
                llData.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                // A new adapter per load starts with no highlight.
                adapter = new QuotaAdapter(activity, result.entrys);
                lvList.setAdapter(adapter);
                mCubeLineChartBuilder.update(result);
                ReportTimeFragment.this.isLoadingSuccess = true;
            }
        }

    }

    class QuotaAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<ReportTimeEntry> list;
        /**
         * Index in entry order, not list row.
         */
        private int curHightLight = -1; // -1表示未选届中状态

        public QuotaAdapter(Context context, ArrayList<ReportTimeEntry> entrys) {
            this.inflater = LayoutInflater.from(activity);
            this.list = entrys;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.report_time_listview_item, null);
            }
            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
            TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
            TextView tvSessionNum = (TextView) view.findViewById(R.id.tvSessionNum);

            // Row i is lit when it is the reversed position of curHightLight; the modulo keeps a
            // large index inside the list, so with 5 entries index 7 lights row 2.
            if (curHightLight >= 0 && i == list.size() - 1 - curHightLight % list.size()) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.C_41B5FF));
            } else {
                view.setBackgroundColor(activity.getResources().getColor(R.color.C_FFFFFF));
            }

            // Rows are filled in reverse: with 5 entries, row 0 shows entry 4 and row 4 shows
            // entry 0.
            ReportTimeEntry entry = list.get(list.size() - 1 - i % list.size());
            tvDate.setText(entry.date);
            tvNum.setText(entry.getFormatedUserTime());
            tvSessionNum.setText(entry.getFormatedSessionTime());

            return view;
        }

        public int getCurHightLight() {
            return curHightLight;
        }

        public void setCurHightLight(int curHightLight) {
            this.curHightLight = curHightLight;
            // Redraws the rows so their background colors follow the new highlight.
            this.notifyDataSetChanged();
        }
    }
}

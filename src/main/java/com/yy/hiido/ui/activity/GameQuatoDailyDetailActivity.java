/*
 * Shows one daily metric of one game as a line chart and a list, starting from a date-to-value map
 * passed in the launching Intent. onCreate reads the date range, metric type and game; initView
 * builds the views and chart, and initData fills them from the map. The filter icon opens
 * DateFilterActivity with the current range. When it returns, GameDetailTask fetches a daily
 * report for the new range and redraws the same metric from it. mDailyReportInfo is shared by both
 * paths and holds the data on screen.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.hiido.R;
import com.yy.hiido.adapter.DailyQuotaAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.QuatoDailyEntry;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.ui.chart.builder.DailyCubeLineChartBuilder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 日统计
 */
public class GameQuatoDailyDetailActivity extends BaseActivity{
    private ImageView ivGameIcon;
    private TextView tvCurGame;
    private TextView tvTitle;
    private TextView tvChartTitle;
    private ImageView ivFilter;
    private View btnBack;

    ListView lvList;
    private LineChart mLineChart;
    DailyCubeLineChartBuilder mCubeLineChartBuilder;

    /**
     * A TreeMap keeps entries sorted by their string keys, so the list and chart follow key order
     * rather than the order of the map passed in.
     */
    TreeMap<String, Double> mDailyReportInfo;
    /**
     * Metric type from GAME_CUR_TYPE, -1 when absent. It picks both the titles and which series of
     * a fetched report is shown.
     */
    int quatoType;
    GameBaseInfo mGameBaseInfo;
    String from;// 开始时间
    String to;// 结束时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");// 开始时间
        to = intent.getStringExtra("to");// 结束时间
        mDailyReportInfo = new TreeMap<String, Double>((Map<String,Double>) intent.getSerializableExtra("GAME_REPORT"));
        quatoType = intent.getIntExtra("GAME_CUR_TYPE", -1);
        mGameBaseInfo = intent.getParcelableExtra("GameBaseInfo");

        initView();
        initData();
    }



    private void initView(){
        ivFilter = (ImageView)findViewById(R.id.ivFilter);
        ivFilter.setVisibility(View.VISIBLE);
        btnBack = findViewById(R.id.btnBack);
        tvCurGame = (TextView)findViewById(R.id.tvCurPlatfrom);
        ivGameIcon = (ImageView)findViewById(R.id.ivPlatfromIcon);
        tvChartTitle = (TextView)findViewById(R.id.tvChartTitle);

        // The chart title, the screen title and the chart builder all take the same metric name.
        tvChartTitle.setText(SummaryInfo.getDataName(quatoType));
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(SummaryInfo.getDataName(quatoType));
        mLineChart = (LineChart)findViewById(R.id.lcLineChart);
        lvList = (ListView)findViewById(R.id.lvList);

        tvCurGame.setText(mGameBaseInfo.name);
        ImageLoader.getInstance().displayImage(mGameBaseInfo.avatar, ivGameIcon);
        mCubeLineChartBuilder = new DailyCubeLineChartBuilder(this,
                mLineChart, SummaryInfo.getDataName(quatoType));
        // init prepares the chart once; initData and the task only call update with new data.
        mCubeLineChartBuilder.init();
        btnBack.setOnClickListener(new OnViewOnClickListener(this));
        ivFilter.setOnClickListener(new OnViewOnClickListener(this));
    }

    private void initData(){
        // The same map feeds both the list entries and the chart, so both show the same days.
        List<QuatoDailyEntry> datas = QuatoDailyEntry.parseToList(mDailyReportInfo);
        DailyQuotaAdapter adapter = new DailyQuotaAdapter(this, datas);
        lvList.setAdapter(adapter);
        mCubeLineChartBuilder.update(mDailyReportInfo);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 1 counts as a new range. The two dates replace from and to
        // before the task starts, since doInBackground reads them from the activity.
        if(requestCode == 1 && resultCode == 1){
            from = data.getExtras().getString("startDate");
            to = data.getExtras().getString("endDate");
            new GameDetailTask(this).execute();
        }
    }

    static class GameDetailTask extends AsyncTask<Object, Void, GameReportInfo>{
        private ProgressDialog dialog;
        final GameQuatoDailyDetailActivity activity;

        public GameDetailTask(GameQuatoDailyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.show();
        }

        @Override
        protected GameReportInfo doInBackground(Object... params) {
            // 查询类型：日统计
            String type = "daily";
            // 查询平台：全部
            String platfrom = "all";
            // 渠道：全部
            String channel = "all";

            // mToken comes from BaseActivity. The game id and the current range are read from the
            // activity on the background thread.
            return new HimaBussiness().getGameReport(activity.mToken,
                    activity.mGameBaseInfo.id, activity.from, activity.to, type,
                    platfrom, channel);
        }

        @Override
        protected void onPostExecute(GameReportInfo result) {
            // The dialog is dismissed first, so it closes on both the error path and the success
            // path.
            dialog.dismiss();
            if(result.code != 1){
                Toast.makeText(activity.getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
            }else {

                // Only the series matching quatoType is kept. If quatoType matches none of the
                // five types, the previous data stays and is drawn again.
                if (activity.quatoType == BaseSummaryInfo.TYPE_ACTIVE) {
                    activity.mDailyReportInfo = result.active;
                } else if (activity.quatoType == BaseSummaryInfo.TYPE_CREATE_ROLES) {
                    activity.mDailyReportInfo = result.createRoles;
                } else if (activity.quatoType == BaseSummaryInfo.TYPE_CREATE_COUNT) {
                    activity.mDailyReportInfo = result.createCount;
                } else if (activity.quatoType == BaseSummaryInfo.TYPE_RECHARGE_COUNT) {
                    activity.mDailyReportInfo = result.rechargeCount;
                } else if (activity.quatoType == BaseSummaryInfo.TYPE_RECHARGE_USERS) {
                    activity.mDailyReportInfo = result.rechargeUser;
                }
                // As in initData, the list gets a new adapter and the chart is updated from the
                // same map.
                List<QuatoDailyEntry> datas = QuatoDailyEntry.parseToList(activity.mDailyReportInfo);
                DailyQuotaAdapter adapter = new DailyQuotaAdapter(activity, datas);
                activity.lvList.setAdapter(adapter);

                activity.mCubeLineChartBuilder.update(activity.mDailyReportInfo);
            }
        }
    }
    static class OnViewOnClickListener implements View.OnClickListener{
        final GameQuatoDailyDetailActivity activity;

        OnViewOnClickListener(GameQuatoDailyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // One listener serves both the filter icon and the back button, told apart by view id.
            switch (v.getId()) {
                case R.id.ivFilter: {
                    Intent intent = new Intent(activity, DateFilterActivity.class);
                    intent.putExtras(getDefaultBundle());
                    activity.startActivityForResult(intent, 1);
                }
                break;
                case R.id.btnBack:
                    activity.finish();
                    break;
            }
        }

        /**
         * Passes the current range so the filter screen starts from the dates now shown. Its
         * answer arrives in onActivityResult with request code 1.
         */
        private Bundle getDefaultBundle(){
            Bundle bundle = new Bundle();
            bundle.putString("startDate", activity.from);
            bundle.putString("endDate", activity.to);
            return bundle;
        }
    }
}

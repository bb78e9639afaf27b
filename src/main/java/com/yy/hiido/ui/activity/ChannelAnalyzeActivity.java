/*
 * Shows hourly new-user data by channel for one platform, with a paged channel list and a line
 * chart of the selected channel's hours. onCreate reads the token and the platform data, then
 * initData starts ChannelHourDataTask for page 1. If that task succeeds with a non-empty list, it
 * posts MSG_LOAD_HOUR to hanlder, which starts HourDataTask for the first entry. That task redraws
 * the chart and marks the entry as selected. The isLoading flag, set by startRefleshAnim and
 * cleared by stopRefleshAnim, covers both tasks and blocks refresh, platform switches and row taps
 * while it is true.
 */
package com.yy.hiido.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.adapter.ChannelAnalyzeAdapter;
import com.yy.hiido.adapter.PlatformListAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.ChannelAnalyzeInfo;
import com.yy.hiido.entity.ChannelAnalyzeInfo.ChannelAnalyzeEntry;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.ui.chart.builder.HourlyCubeLineChartBuilder;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.ui.widget.XListView.IXListViewListener;
import com.yy.hiido.ui.activity.windows.PlatfromWindow;

import java.util.ArrayList;

/**
 * 图表形式展示，点击渠道列表分析具体渠道数据
 */
public class ChannelAnalyzeActivity extends BaseActivity {

	private static final String TAG = ChannelAnalyzeActivity.class
			.getSimpleName();

	private View btnBack;
	View rlSpinner;
	private ImageView ivPlatfromIcon;
	private TextView tvCurPlatfrom;
	private LineChart lcHourlyLineChart;
	private View btnReflesh;
	XListView lvList;
	TextView tvChannel;

	PlatformListAdapter adapter;

	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	PlatformAppInfo mCurPlatform;
	private HourlyCubeLineChartBuilder mHourlyCubeLineChartBuilder;
	/**
	 * curPage is the page last received and totalPage is the server's page count; onLoadMore
	 * compares them to decide whether another page exists.
	 */
	int curPage;
	int totalPage;

	ChannelAnalyzeAdapter mChannelAnalyzeListAdapter;
	
	/**
	 * Entry whose hours the chart currently shows. It is set only after its HourDataTask succeeds,
	 * and row taps compare against it by reference.
	 */
	ChannelAnalyzeEntry mCurChannelHourDataEntry;

	String token;

	private Animation rotateAnimation;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.channel_ver_analyze);

		token = ((HiidoApplication) getApplicationContext()).getToken();

		mPlatformAppInfos = getIntent().getParcelableArrayListExtra(
				"PLATFORM_LIST");
		mCurPlatform = getIntent().getParcelableExtra("CUR_PLATFROM");

		rotateAnimation=AnimationUtils.loadAnimation(this, R.anim.loading);
		
		initView();
		initPlatfromSpinner();
		initData();
	}

	
	/**
	 * True from startRefleshAnim until stopRefleshAnim. During a full reload it stays true across
	 * both tasks, because the list task leaves the animation running when it hands off to the hour
	 * task.
	 */
	boolean isLoading=false;
	
	public void startRefleshAnim(){
		btnReflesh.startAnimation(rotateAnimation);
		isLoading=true;
	}
	
	
	public void stopRefleshAnim(){
		// The animation is cleared only if one was started; the flag is reset either way.
		if(isLoading){
			btnReflesh.clearAnimation();
			rotateAnimation.reset();
		}
		isLoading=false;
	}
	
	public boolean isLoading() {
		return isLoading;
	}
	
	private void initView() {
		tvChannel = (TextView) findViewById(R.id.tvChannel);
		btnBack = findViewById(R.id.btnBack);
		rlSpinner = findViewById(R.id.rlSpinner);
		tvCurPlatfrom = (TextView) findViewById(R.id.tvCurPlatfrom);
		ivPlatfromIcon = (ImageView) findViewById(R.id.ivPlatfromIcon);

		lcHourlyLineChart = (LineChart) findViewById(R.id.lcHourlyLineChart);
		
		btnReflesh = findViewById(R.id.btnReflesh);
		btnReflesh.setVisibility(View.VISIBLE);

		lvList = (XListView) findViewById(R.id.lvChannelHour);
		// Paging works only through pull-up load-more; pull-to-refresh is off, and the refresh
		// button reloads instead.
		lvList.setPullLoadEnable(true);

		lvList.setPullRefreshEnable(false);
		lvList.setXListViewListener(new ListViewOnScrollLinstener());

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows that report id -1 are not treated as channel entries and are ignored.
				if (id != -1) {
					if(isLoading){
						Toast.makeText(ChannelAnalyzeActivity.this, "数据正在加载..",
								Toast.LENGTH_SHORT).show();
					}else{
						ChannelAnalyzeEntry entry=(ChannelAnalyzeEntry) parent.getAdapter().getItem(position);
						// This is a reference comparison: tapping the entry already charted only
						// shows a toast instead of fetching again.
						if(entry!=mCurChannelHourDataEntry){
							asynloadHourData(entry);
						}else{
							Toast.makeText(ChannelAnalyzeActivity.this, "当前已是渠道【"+entry.name+"】的数据了！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		mHourlyCubeLineChartBuilder = new HourlyCubeLineChartBuilder(this,lcHourlyLineChart);
		mHourlyCubeLineChartBuilder.init();
		
		
		btnBack.setOnClickListener(new OnViewOnClickListener());
		rlSpinner.setOnClickListener(new OnViewOnClickListener());
		btnReflesh.setOnClickListener(new OnViewOnClickListener());
	}
	

	/**
	 * Marks the incoming platform in the popup's adapter and shows its icon and name; initView
	 * must run first because this writes into its header views.
	 */
	private void initPlatfromSpinner() {
		adapter = new PlatformListAdapter(this.getApplicationContext(),
				mPlatformAppInfos);

		adapter.setSelected(mCurPlatform);
		setSpinnerCurPlatform(mCurPlatform);

		rlSpinner.setOnClickListener(new OnViewOnClickListener());

	}

	final void initData() {
		// loadType 1 with page 1 replaces the list from the start, and onPostExecute then charts
		// the first entry.
		asynloadChannelHourData(1,1);
	}

	private void asynloadChannelHourData(int loadType, int page) {
		new ChannelHourDataTask(loadType, page).execute();
	}
	
	
	final void asynloadHourData(ChannelAnalyzeEntry channelHourDataEntry) {
		new HourDataTask(channelHourDataEntry).execute();
	}

	/**
	 * A null report leaves the chart as it was.
	 */
	final void updateChart(ReportInfo reportInfo) {
		if (reportInfo != null) {
			mHourlyCubeLineChartBuilder.update(reportInfo.from,reportInfo.to,reportInfo.newUsers);
		}
	}

	final void setSpinnerCurPlatform(PlatformAppInfo baseAnalysisInfo) {

		ivPlatfromIcon.setBackgroundResource(adapter.getIconRes(baseAnalysisInfo));
		tvCurPlatfrom.setText(baseAnalysisInfo.getAppName());

		mCurPlatform = baseAnalysisInfo;
	}

	class OnViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnReflesh:
				if(isLoading){
					Toast.makeText(ChannelAnalyzeActivity.this, "数据正在加载..",
							Toast.LENGTH_SHORT).show();
				}else{
					initData();
				}
				break;
			case R.id.rlSpinner:
				PlatfromWindow.showWindow(ChannelAnalyzeActivity.this,
						ChannelAnalyzeActivity.this.rlSpinner,
						ChannelAnalyzeActivity.this.adapter,
						new PlatfromWindow.OnItemClickListner() {

							@Override
							public void onItemClick(PopupWindow popupWindow,
									BaseAnalysisInfo baseAnalysisInfo) {
								PlatformAppInfo platformAppInfo = (PlatformAppInfo) baseAnalysisInfo;
								if(isLoading){
									Toast.makeText(ChannelAnalyzeActivity.this, "数据正在加载..",
											Toast.LENGTH_SHORT).show();
								}else{
									// Choosing the platform already shown does nothing. A
									// different one moves the selection and reloads page 1 for
									// that platform.
									if (mCurPlatform != platformAppInfo) {
										adapter.setSelected(platformAppInfo);
										setSpinnerCurPlatform(platformAppInfo);
										mCurPlatform = platformAppInfo;
										initData();
									}
								}

							}
						});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * loadType 1 is an initial or full reload, 2 appends the next page from load-more, and 3 is
	 * handled the same way as 1.
	 */
	class ChannelHourDataTask extends
			AsyncTask<Void, Void, ChannelAnalyzeInfo> {

		private int loadType;
		private int page;

		public ChannelHourDataTask(int loadType, int page) {
			super();
			this.loadType = loadType;
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			// The flag check keeps an animation that is already spinning from being restarted.
			if(!isLoading()){
				startRefleshAnim();
			}
		}

		
		@Override
		protected ChannelAnalyzeInfo doInBackground(Void... voids) {
			// Runs off the main thread and reads mCurPlatform at the moment it runs, not when the
			// task was created.
			return new HimaBussiness()
					.getChannelHourData(token, mCurPlatform.getId(), page,
							"channel");
		}
		
		private void dismiss() {
			stopRefleshAnim();
		}

		@Override
		protected void onPostExecute(ChannelAnalyzeInfo channelAnalyzeInfo) {
			try {
				// A null result or any code other than 1 counts as failure: the animation stops, a
				// toast shows and the list is left untouched.
				if (channelAnalyzeInfo == null || channelAnalyzeInfo.code != 1) {
					dismiss();
					Toast.makeText(ChannelAnalyzeActivity.this,
							"正在加载渠道实时列表数据失败", Toast.LENGTH_SHORT).show();
					return;
				}

				totalPage = channelAnalyzeInfo.totalPage;
				// curPage follows the page just received; for example, after load-more of page 3
				// it becomes 3.
				curPage = page;

				// The first success creates the adapter with this list, and later results replace
				// or append entries through it.
				if (mChannelAnalyzeListAdapter == null) {
					mChannelAnalyzeListAdapter = new ChannelAnalyzeAdapter(
							ChannelAnalyzeActivity.this, channelAnalyzeInfo.list);
					// The adapter draws its rows against a selected entry; the first is charted next.
					if (channelAnalyzeInfo.list.size() > 0) {
						mChannelAnalyzeListAdapter.setSelectedEntry(channelAnalyzeInfo.list.get(0));
					}
					lvList.setAdapter(mChannelAnalyzeListAdapter);
				} else {
					if (loadType == 3||loadType==1) {
						mChannelAnalyzeListAdapter.setEntries(channelAnalyzeInfo.list);
						lvList.setRefreshTime("刚刚");
					} else if (loadType == 2) {
						mChannelAnalyzeListAdapter.addEntries(channelAnalyzeInfo.list);
					}
					mChannelAnalyzeListAdapter.notifyDataSetChanged();
				}
				
				// Appending keeps the current chart, so only the animation stops. Other load types
				// chart the first entry and leave stopping the animation to HourDataTask.
				if(loadType==2){
					dismiss();
				}else{
					if(channelAnalyzeInfo.list.size()>0){
						sendLoadHourDataMsg(channelAnalyzeInfo);
					}else{
						dismiss();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismiss();
			} finally {
				// The list's load-more and refresh indicators are reset only for load types other
				// than 1.
				if (loadType != 1) {
					lvList.stopLoadMore();
					lvList.stopRefresh();
				} 
			}
		}

		private void sendLoadHourDataMsg(ChannelAnalyzeInfo channelAnalyzeInfo) {
			Message message = new Message();
			message.what = MSG_LOAD_HOUR;
			message.obj = channelAnalyzeInfo.list.get(0);
			// The hour task is started from the handler on the main thread after this callback
			// returns, rather than directly here.
			hanlder.sendMessage(message);
		}
	}

	private static final int MSG_LOAD_HOUR = 1;

	Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_LOAD_HOUR) {
				
				ChannelAnalyzeEntry channelHourDataEntry = (ChannelAnalyzeEntry) msg.obj;
				
				asynloadHourData(channelHourDataEntry);
			}
		}
	};

	class ListViewOnScrollLinstener implements IXListViewListener {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// For example, curPage 2 and totalPage 3 requests page 3 with loadType 2. Once curPage
			// reaches totalPage, the footer says there is no more data.
			if (curPage < totalPage) {
				int nextPage = curPage + 1;
				new ChannelHourDataTask(2, nextPage).execute();
			} else {
				lvList.stopLoadMore();
				lvList.getmFooterView().getmHintView()
						.setText("没有更多数据了");
			}
		}
	}

	class HourDataTask extends AsyncTask<Void, Void, ReportInfo> {
		private ChannelAnalyzeEntry channelHourDataEntry;

		public HourDataTask(ChannelAnalyzeEntry channelHourDataEntry) {
			super();
			this.channelHourDataEntry = channelHourDataEntry;
		}

		
		@Override
		protected void onPreExecute() {
			if(!isLoading()){
				startRefleshAnim();
			}
		}

		 
		@Override
		protected ReportInfo doInBackground(Void... voids) {
			// Requests the hourly new_users report for the current platform, passing the entry's
			// base64 field and an empty string.
			return  new HimaBussiness()
					.getReportHour(token, mCurPlatform.getId(),
							channelHourDataEntry.base64,
							"", "new_users");
		}

		@Override
		protected void onPostExecute(ReportInfo reportInfo) {
			// Stops the animation on either outcome, which ends the loading span that the list
			// task began.
			stopRefleshAnim();
			if (reportInfo != null && reportInfo.code == 1) {
				tvChannel.setText(channelHourDataEntry.name);
				
				updateChart(reportInfo);
				
				// The selection moves only on success, so a failed fetch keeps the previous
				// channel highlighted and charted.
				mCurChannelHourDataEntry=channelHourDataEntry;
				mChannelAnalyzeListAdapter.setSelectedEntry(channelHourDataEntry);
				mChannelAnalyzeListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ChannelAnalyzeActivity.this,
						"正在加载渠道实时数据失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}

/*
 * Shows an app's statistics as four swipeable pages of list views, one for each metric series, for
 * a platform app chosen from a popup list. Creation reads the platform list from the intent and
 * inflates the page views on a worker thread. The handler then brings control back to the main
 * thread, where adapters are attached and a report load starts. The ReportLoader calls back into
 * this activity as each part arrives, and each callback splits its result across the four adapters
 * in one fixed order. mIsLoading, set by onStartLoad and cleared by onAllLoadFinish, decides
 * whether the menu screen may open.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.adapter.PlatformListAdapter;
import com.yy.hiido.adapter.SummaryDetailItem;
import com.yy.hiido.adapter.TitledPagerAdapter;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.report.ReportLoadListener;
import com.yy.hiido.report.ReportLoader;
import com.yy.hiido.ui.activity.windows.PlatfromWindow;
import com.yy.hiido.ui.widget.XListView;

import java.util.ArrayList;
import java.util.TreeMap;

public class AppStatisticsMainActivity extends BaseStatisticsMainActivity implements ReportLoadListener {
	private static final String TAG = AppStatisticsMainActivity.class.getSimpleName();
	private View rlSpinner;
	private TextView tvCurPlatfrom;
	private ImageView ivPlatfromIcon;

	private XListView lvAcitve;
	private XListView lvNew;
	private XListView lvStartUp;
	private XListView lvUpgrade;
	
	private ArrayList<String> titles;
	private ArrayList<View> views;
	ArrayList<PlatformAppInfo> mPlatformAppInfos;
	ReportInfo mDailyReportInfo;
	PlatformAppInfo mCurPlatformAppInfo;
	PlatformListAdapter adapter;

	View vLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sliding_menu_content);

		// The intent must carry a non-empty list. A missing extra yields null and an empty list
		// makes get(0) throw, so the first platform is the default selection.
		mPlatformAppInfos = getIntent().getParcelableArrayListExtra("PlatformAppInfo");
		mCurPlatformAppInfo = mPlatformAppInfos.get(0);
		
		initView();
		initPlatfromSpinner();

		// Inflation runs off the main thread and only builds detached views. Everything that
		// touches the window waits for mHandler, which gets message 1 once inflation is done.
		new Thread(new Runnable() {

			@Override
			public void run() {
				inflateViews();
				mHandler.sendEmptyMessage(1);

			}
		}).start();

	}

	protected void inflateViews() {
		// The order of titles and of views must match, because page index 0 to 3 is what
		// setAdapters and onPageSelected use to pair each page with its adapter.
		titles = new ArrayList<String>();
		titles.add("\u6d3b\u8dc3\u8bbe\u5907\u6570");
		titles.add("\u65b0\u589e\u8bbe\u5907\u6570");
		titles.add("\u542f\u52a8\u6b21\u6570");
		titles.add("\u5347\u7ea7\u8bbe\u5907\u6570");
		
		// Each page inflates the same layout with no parent, so each page gets its own XListView,
		// found through the shared id lvList.
		View viewOne = inflater.inflate(R.layout.product_detail_pageitem,null);
		lvAcitve = (XListView) viewOne.findViewById(R.id.lvList);
		
		View viewTwo = inflater.inflate(R.layout.product_detail_pageitem,null);
		lvNew = (XListView) viewTwo.findViewById(R.id.lvList);
		
		View viewThr = inflater.inflate(R.layout.product_detail_pageitem,null);
		lvStartUp = (XListView) viewThr.findViewById(R.id.lvList);
		
		View viewFour = inflater.inflate(R.layout.product_detail_pageitem,null);
		lvUpgrade = (XListView) viewFour.findViewById(R.id.lvList);

		views = new ArrayList<View>();

		views.add(viewOne);
		views.add(viewTwo);
		views.add(viewThr);
		views.add(viewFour);
	}

	/**
	 * A refresh reloads the report for the current platform, and load-more is left empty.
	 */
	class OnListViewDragListener implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {
			
		}
		
	}
	
	/**
	 * Runs on the main thread after inflateViews has finished, so the four list fields are set.
	 * Each adapter is built with the platform selected at that moment and a type constant that
	 * tells it which series to show.
	 */
	protected void setAdapters() {
		
		lvAcitve.setPullLoadEnable(false);
		lvAcitve.setPullRefreshEnable(false);
		lvAcitve.setRefreshTime("\u521a\u521a");
		lvAcitve.setXListViewListener(new OnListViewDragListener());
		mAacitveAdapter = new SummaryDetailItem(this,mCurPlatformAppInfo , BaseSummaryInfo.TYPE_ACTIVE);
		lvAcitve.setAdapter(mAacitveAdapter);
		
		
		lvNew.setPullLoadEnable(false);
		lvNew.setPullRefreshEnable(false);
		lvNew.setRefreshTime("\u521a\u521a");
		lvNew.setXListViewListener(new OnListViewDragListener());
		mNewAdapter = new SummaryDetailItem(this,mCurPlatformAppInfo, BaseSummaryInfo.TYPE_NEW);
		lvNew.setAdapter(mNewAdapter);
		
		lvStartUp.setPullLoadEnable(false);
		lvStartUp.setPullRefreshEnable(false);
		lvStartUp.setRefreshTime("\u521a\u521a");
		lvStartUp.setXListViewListener(new OnListViewDragListener());
		mStartUpAdapter = new SummaryDetailItem(this,mCurPlatformAppInfo, BaseSummaryInfo.TYPE_STARTUP);
		lvStartUp.setAdapter(mStartUpAdapter);
		
		lvUpgrade.setPullLoadEnable(false);
		lvUpgrade.setPullRefreshEnable(false);
		lvUpgrade.setRefreshTime("\u521a\u521a");
		lvUpgrade.setXListViewListener(new OnListViewDragListener());
		mUpgradeAdapter = new SummaryDetailItem(this,mCurPlatformAppInfo, BaseSummaryInfo.TYPE_UPGRADE);
		lvUpgrade.setAdapter(mUpgradeAdapter);
		

		TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(titles, views);
		vpContent.setAdapter(pagerAdapter);
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the adapter of the newly visible page is told. Positions follow the order
				// of views in inflateViews.
				if (position == 0) {
					mAacitveAdapter.onPageShown();
				}
				if (position == 1) {
					mNewAdapter.onPageShown();
				}
				if (position == 2) {
					mStartUpAdapter.onPageShown();
				}
				if (position == 3) {
					mUpgradeAdapter.onPageShown();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	protected void initView() {
		super.initView();

		vLine = findViewById(R.id.vLine);

		rlSpinner = findViewById(R.id.rlSpinner);
		tvCurPlatfrom = (TextView) findViewById(R.id.tvCurPlatfrom);
		ivPlatfromIcon = (ImageView) findViewById(R.id.ivPlatfromIcon);

		// These listeners are this class's ViewOnClickListener, which shadows the base class's
		// one. btnBack keeps the base listener set in super.initView, which finishes the activity.
		rlSpinner.setOnClickListener(new ViewOnClickListener());
		btnMenu.setOnClickListener(new ViewOnClickListener());
		btnReflesh.setOnClickListener(new ViewOnClickListener());
	}
	
	
	/**
	 * Created along with the activity, so it handles messages on the main thread. Message 1
	 * attaches the adapters and then queues message 2, so loadData never starts before every
	 * adapter the loader callbacks write to exists.
	 */
	Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					setAdapters();
					sendEmptyMessage(2);
				} else if (msg.what == 2) {
					loadData();
				}
			};
		};

	SummaryDetailItem mAacitveAdapter;
	SummaryDetailItem mNewAdapter;
	SummaryDetailItem mStartUpAdapter;
	SummaryDetailItem mUpgradeAdapter;
	
	/**
	 * Each call builds a new ReportLoader with this activity as its listener, so the results for
	 * mCurPlatformAppInfo come back through the onLoad callbacks below. The refresh icon spins
	 * until onAllLoadFinish.
	 */
	public void loadData() {
		new ReportLoader(this, token, mCurPlatformAppInfo, this).load();
		startRefleshAnim();
	}

	private void initPlatfromSpinner() {
		adapter = new PlatformListAdapter(getApplicationContext(),mPlatformAppInfos);
		// The adapter highlight and the header both start at the first platform, matching the
		// mCurPlatformAppInfo set in onCreate.
		adapter.setSelected(mPlatformAppInfos.get(0));
		setSpinnerCurPlatfrom(mPlatformAppInfos.get(0));
		rlSpinner.setOnClickListener(new ViewOnClickListener());
	}

	/**
	 * Besides updating the header icon and name, this makes info the current platform for later
	 * loads.
	 */
	final void setSpinnerCurPlatfrom(PlatformAppInfo info) {
		ivPlatfromIcon.setBackgroundResource(adapter.getIconRes(info));
		tvCurPlatfrom.setText(info.getAppName());
		mCurPlatformAppInfo = info;
	}

	/**
	 * Opens the daily detail of one page's series, as the menu does.
	 */
	public void forwardDetail(int quato, String from, String to, TreeMap<String, Double> report) {
		Intent intent = new Intent(this, QuatoDailyDetailActivity.class);
		intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("from", from);
		intent.putExtra("to", to);
		// The TreeMap is sent as a Serializable extra, which keeps its key order.
		intent.putExtra("PLATFORM_REPORT", report);
		intent.putExtra("CUR_TYPE_PLATFROM", quato);
		intent.putExtra("CUR_PLATFROM", mCurPlatformAppInfo);
		startActivity(intent);
	}

	public ArrayList<PlatformAppInfo> getPlatformAppInfos() {
		return mPlatformAppInfos;
	}

	public void setPlatformAppInfos(ArrayList<PlatformAppInfo> list) {
		mPlatformAppInfos = list;
	}

	@Override
	public void onLoadHoulyDataFinish(ReportInfo info) {
		// Each ReportInfo carries one series per metric. The series go to the adapters in the same
		// active, new, start-up, upgrade order as the pages.
		mAacitveAdapter.setHourlyData(info.from,info.to,info.activeUsers);
		mNewAdapter.setHourlyData(info.from,info.to,info.newUsers);
		mStartUpAdapter.setHourlyData(info.from,info.to,info.startCount);
		mUpgradeAdapter.setHourlyData(info.from,info.to,info.upgradeUsers);
	}

	@Override
	public void onLoadDailyDataFinish(ReportInfo info) {
		// Kept so the menu screen can receive the latest daily report. It stays null until the
		// first daily load completes.
		mDailyReportInfo = info;

		mAacitveAdapter.setDailyData(info.from,info.to,info.activeUsers);
		mNewAdapter.setDailyData(info.from,info.to,info.newUsers);
		mStartUpAdapter.setDailyData(info.from,info.to,info.startCount);
		mUpgradeAdapter.setDailyData(info.from,info.to,info.upgradeUsers);
	}
	
	@Override
	public void onLoadSummaryDataFinish(SummaryInfo summaryInfo) {
		mAacitveAdapter.setSummaryInfo(summaryInfo);
		mNewAdapter.setSummaryInfo(summaryInfo);
		mStartUpAdapter.setSummaryInfo(summaryInfo);
		mUpgradeAdapter.setSummaryInfo(summaryInfo);
	}

	@Override
	public void onLoadTop5VersionDataFinish(Top5Info infos) {
		mAacitveAdapter.setTop5Versions(infos.activeUsers);
		mNewAdapter.setTop5Versions(infos.newUsers);
		mStartUpAdapter.setTop5Versions(infos.startCount);
		mUpgradeAdapter.setTop5Versions(infos.upgradeUsers);
	}

	@Override
	public void onLoadTop5ChannelDataFinish(Top5Info infos) {
		mAacitveAdapter.setTop5Channels(infos.activeUsers);
		mNewAdapter.setTop5Channels(infos.newUsers);
		mStartUpAdapter.setTop5Channels(infos.startCount);
		mUpgradeAdapter.setTop5Channels(infos.upgradeUsers);
	}

	@Override
	public void onAllLoadFinish() {
		stopRefleshAnim();
		// Ends the refresh state of every list along with the spinning icon, then clears
		// mIsLoading so the menu button works again.
		lvAcitve.stopRefresh();
		lvNew.stopRefresh();
		lvStartUp.stopRefresh();
		lvUpgrade.stopRefresh();
		mIsLoading = false;
	}

	@Override
	public void onStartLoad() {
		mIsLoading = true;
	}

	class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnReflesh:
				loadData();
				break;
			case R.id.rlSpinner:
				// Opens the platform picker anchored at vLine with the shared adapter, so the
				// current selection shows as highlighted.
				PlatfromWindow.showWindow(AppStatisticsMainActivity.this,vLine, adapter,new PlatfromWindow.OnItemClickListner() {
					@Override
					public void onItemClick(PopupWindow window,BaseAnalysisInfo selectedInfo) {
						PlatformAppInfo selected = (PlatformAppInfo) selectedInfo;
						// This compares references, so picking the object that is already current
						// does nothing. Otherwise the highlight, the header and the current
						// platform change, and a new load starts.
						if (mCurPlatformAppInfo != selected) {
							adapter.setSelected(selected);
							setSpinnerCurPlatfrom(selected);
							mCurPlatformAppInfo = selected;
							loadData();
						}
					}
				});
				break;
			case R.id.btnMenu:
				// While a load runs, the menu is refused with a toast, so the menu only ever
				// receives mDailyReportInfo between loads.
				if(mIsLoading) {
					Toast.makeText(AppStatisticsMainActivity.this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019..", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(AppStatisticsMainActivity.this, QuatoMenuActivity.class);
					intent.putParcelableArrayListExtra("PLATFORM_LIST",mPlatformAppInfos);
					intent.putExtra("CUR_PLATFROM", mCurPlatformAppInfo);
					intent.putExtra("DAILY_REPORT_INFO", mDailyReportInfo);
					startActivity(intent);
					// Replaces the default transition with the push-up animations when the menu
					// screen opens.
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				break;
			}
		}
	}
}

/*
 * Shows an app's overall statistics as four swipeable pages (active devices, new devices,
 * start-ups, upgraded devices), each a list backed by its own SummaryDetailItem adapter.
 * onCreateView inflates the page views on a background thread, and then posts message 1 to
 * mHandler. On the handler's thread, setAdapters builds the adapters and the pager, and then
 * message 2 starts a ReportLoader for the current platform. Each loader callback splits one report
 * into its four per-metric fields, one per adapter. onStartLoad and onAllLoadFinish toggle the
 * flag returned by isLoading, and onPlatformChange swaps the platform and reloads.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.hiido.R;
import com.yy.hiido.adapter.SummaryDetailItem;
import com.yy.hiido.adapter.TitledPagerAdapter;
import com.yy.hiido.report.ReportLoadListener;
import com.yy.hiido.report.ReportLoader;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.widget.LineTabIndicator;
import com.yy.hiido.ui.widget.XListView;

import java.util.ArrayList;

/*
 * 产品总体概貌界面
 */
public class AppStatisticMainFragment extends BaseFragment implements
		ReportLoadListener, IContentListener {
	private PagerTabStrip mPagerTabStrip;
	private ViewPager vpContent;
	private LineTabIndicator lineTabIndicator;
	private ArrayList<String> titles;
	private ArrayList<View> views;
	private LayoutInflater mInflater;
	private PlatformAppInfo mCurPlatformAppInfo;
	private boolean mIsLoading = false;
	private ReportInfo mDailyReportInfo;
	private XListView lvAcitve;
	private XListView lvNew;
	private XListView lvStartUp;
	private XListView lvUpgrade;
	SummaryDetailItem mAacitveAdapter;
	SummaryDetailItem mNewAdapter;
	SummaryDetailItem mStartUpAdapter;
	SummaryDetailItem mUpgradeAdapter;
	/**
	 * Messages must be handled in order: 1 arrives only after inflateViews has filled the list
	 * fields, and handling 1 queues 2, so loadData runs only after every adapter exists for the
	 * loader callbacks to write into.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setAdapters();
				sendEmptyMessage(2);
			} else if (msg.what == 2) {
				loadData();
			}

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Needs arguments set before onCreate; the key is read exactly as spelled, "CUR_PLATFROM",
		// and must match whoever builds the bundle.
		mCurPlatformAppInfo = args.getParcelable("CUR_PLATFROM");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View v = inflater.inflate(R.layout.product_detail_content, null);
		mPagerTabStrip = (PagerTabStrip) v.findViewById(R.id.pagerTab);
		
		vpContent = (ViewPager) v.findViewById(R.id.vpContent);
		lineTabIndicator = (LineTabIndicator) v.findViewById(R.id.lineTabIndicator);
		mPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.C_FFFFFF));
		mPagerTabStrip.setDrawFullUnderline(false);
		mPagerTabStrip.setNonPrimaryAlpha(.4f);
		// The integer resources are passed to setPadding unconverted, so they act as raw pixels.
		int left = getInteger(R.integer.int_30);
		int top = getInteger(R.integer.int_31);
		int right = getInteger(R.integer.int_32);
		int bottom = getInteger(R.integer.int_33);
		mPagerTabStrip.setPadding(left, top, right, bottom);
		mPagerTabStrip.setTextColor(getResources().getColor(R.color.C_FFFFFF));
		
		

		// The worker thread only inflates detached views and assigns fields; all use of those
		// views (adapters, pager) waits for message 1 on the handler's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				inflateViews();
				mHandler.sendEmptyMessage(1);
			}
		}).start();

		

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {

	}

	public void loadData() {
		// activity and token come from BaseFragment.onCreate; a new loader is created on every
		// call and reports back through this fragment's ReportLoadListener methods.
		new ReportLoader(activity, token,mCurPlatformAppInfo,this).load();
	}

	protected void inflateViews() {
		// Title order must match the order of views below and the page indices 0 to 3 tested in
		// onPageSelected.
		titles = new ArrayList<String>();
		titles.add("活跃设备数");
		titles.add("新增设备数");
		titles.add("启动次数");
		titles.add("升级设备数");
		View actives = mInflater.inflate(R.layout.product_detail_pageitem, null);
		lvAcitve = (XListView) actives.findViewById(R.id.lvList);

		View news = mInflater.inflate(R.layout.product_detail_pageitem, null);
		lvNew = (XListView) news.findViewById(R.id.lvList);

		View startups = mInflater.inflate(R.layout.product_detail_pageitem, null);
		lvStartUp = (XListView) startups.findViewById(R.id.lvList);

		View upgrades = mInflater.inflate(R.layout.product_detail_pageitem, null);
		lvUpgrade = (XListView) upgrades.findViewById(R.id.lvList);

		views = new ArrayList<View>();
		views.add(actives);
		views.add(news);
		views.add(startups);
		views.add(upgrades);

	}

	protected void setAdapters() {
		lvAcitve.setPullLoadEnable(false);
		lvAcitve.setPullRefreshEnable(false);
		// Each adapter gets a distinct code (100, 200, 300, 400), passed through unchanged to
		// SummaryDetailItem alongside the platform captured now.
		mAacitveAdapter = new SummaryDetailItem(activity, mCurPlatformAppInfo,100);
		lvAcitve.setAdapter(mAacitveAdapter);

		lvNew.setPullLoadEnable(false);
		lvNew.setPullRefreshEnable(false);
		mNewAdapter = new SummaryDetailItem(activity, mCurPlatformAppInfo,200);
		lvNew.setAdapter(mNewAdapter);

		lvStartUp.setPullLoadEnable(false);
		lvStartUp.setPullRefreshEnable(false);
		mStartUpAdapter = new SummaryDetailItem(activity, mCurPlatformAppInfo,300);
		lvStartUp.setAdapter(mStartUpAdapter);

		lvUpgrade.setPullLoadEnable(false);
		lvUpgrade.setPullRefreshEnable(false);
		mUpgradeAdapter = new SummaryDetailItem(activity, mCurPlatformAppInfo,400);
		lvUpgrade.setAdapter(mUpgradeAdapter);

		TitledPagerAdapter adapter = new TitledPagerAdapter(titles, views);

		vpContent.setAdapter(adapter);

		lineTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				 // Page index maps to adapters in the same order as views: 0 active, 1 new, 2
				 // start-up, 3 upgrade; other indices do nothing.
				 if (i == 0) {
					 mAacitveAdapter.onPageShown();
				 }
				 if (i == 1) {
					 mNewAdapter.onPageShown();
				 }
				 if (i == 2) {
					 mStartUpAdapter.onPageShown();
				 }
				 if (i == 3) {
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

		// Binds the indicator to the pager after its page listener is set.
		lineTabIndicator.setViewPager(vpContent);

	}

	// Some helper function
	private int getInteger(int id) {
		return getResources().getInteger(id);
	}

	@Override
	public void onLoadHoulyDataFinish(ReportInfo data) {
		// All four adapters get the same from/to range but each receives only its own metric
		// series from the report.
		mAacitveAdapter.setHourlyData(data.from, data.to, data.activeUsers);
		mNewAdapter.setHourlyData(data.from, data.to, data.newUsers);
		mStartUpAdapter.setHourlyData(data.from, data.to, data.startCount);
		mUpgradeAdapter.setHourlyData(data.from, data.to, data.upgradeUsers);
		
	}

	@Override
	public void onLoadDailyDataFinish(ReportInfo data) {
		// The daily report is also kept in a field.
		mDailyReportInfo=data;
		mAacitveAdapter.setDailyData(data.from, data.to, data.activeUsers);
		mNewAdapter.setDailyData(data.from, data.to, data.newUsers);
		mStartUpAdapter.setDailyData(data.from, data.to, data.startCount);
		mUpgradeAdapter.setDailyData(data.from, data.to, data.upgradeUsers);
		
	}

	@Override
	public void onLoadSummaryDataFinish(SummaryInfo data) {
		// Unlike the other callbacks, the whole summary object goes to every adapter.
		mAacitveAdapter.setSummaryInfo(data);
		mNewAdapter.setSummaryInfo(data);
		mStartUpAdapter.setSummaryInfo(data);
		mUpgradeAdapter.setSummaryInfo(data);
	}

	@Override
	public void onLoadTop5VersionDataFinish(Top5Info data) {
		mAacitveAdapter.setTop5Versions(data.activeUsers);
		mNewAdapter.setTop5Versions(data.newUsers);
		mStartUpAdapter.setTop5Versions(data.startCount);
		mUpgradeAdapter.setTop5Versions(data.upgradeUsers);
		
	}

	@Override
	public void onLoadTop5ChannelDataFinish(Top5Info data) {
		mAacitveAdapter.setTop5Channels(data.activeUsers);
		mNewAdapter.setTop5Channels(data.newUsers);
		mStartUpAdapter.setTop5Channels(data.startCount);
		mUpgradeAdapter.setTop5Channels(data.upgradeUsers);
		
	}

	@Override
	public void onAllLoadFinish() {
		// Ends the refresh state on all four lists and clears the loading flag that onStartLoad
		// set.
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

	@Override
	public void onPlatformChange(PlatformAppInfo cur) {
		// Only the stored platform changes; the reload then queries for the new one.
		mCurPlatformAppInfo=cur;
		loadData();
	}

	@Override
	public boolean isLoading() {
		return mIsLoading;
	}

	

	
}

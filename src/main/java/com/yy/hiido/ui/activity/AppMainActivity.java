/*
 * Hosts the main statistics screen for a list of platform entries received in the intent: a header
 * with a platform picker, a right-side drawer of quota radio buttons, and a content area with one
 * fragment per quota tag. Picking a quota calls setupContent, which hides the visible fragment and
 * then shows, or creates through newFragment, the one for the new tag, so each tag keeps a single
 * fragment for the activity's life. The current platform is held both in mCurPlatformAppInfo and
 * in the adapter's selection. The popup picker pushes platform changes down to the visible
 * fragment through IContentListener, and fragments push their platform back up through
 * onContentResume.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.adapter.PlatformListAdapter;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.ui.activity.windows.PlatfromWindow;
import com.yy.hiido.ui.fragment.AppBasicQuotaFragment;
import com.yy.hiido.ui.fragment.AppStatisticMainFragment;
import com.yy.hiido.ui.fragment.ChannelAnalyzeFragment;
import com.yy.hiido.ui.fragment.CrashFragment;
import com.yy.hiido.ui.fragment.DistibuteFragment;
import com.yy.hiido.ui.fragment.FrequencyFragment;
import com.yy.hiido.ui.fragment.PageFragment;
import com.yy.hiido.ui.fragment.ReportTimeFragment;
import com.yy.hiido.ui.fragment.RetentionFragment;
import com.yy.hiido.ui.fragment.VersionAnalyzeFragment;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.fragment.interfaces.IContentResumeListener;

import java.util.ArrayList;

public class AppMainActivity extends BaseFragmentActivity implements IContentResumeListener {
	/**
	 * Fragment tags serve two purposes: they are the keys for findFragmentByTag, and newFragment
	 * uses them to choose the fragment type, so each must stay distinct.
	 */
	public static final String T_INDEX = "T_INDEX";
	public static final String T_ACTIVE = "T_ACTIVE";
	public static final String T_NEW = "T_NEW";
	public static final String T_STARTUP = "T_STARTUP";
	public static final String T_GRADEUP = "T_GRADEUP";
	public static final String T_CHANNEL = "T_CHANNEL";
	public static final String T_VER = "T_VER";
	public static final String T_REPORTTIME = "T_REPORTTIME";
	public static final String T_DISTRIBUTE = "T_DISTRIBUTE";
	public static final String T_FREQUENCY = "T_FREQUENCY";
	public static final String T_PAGE = "T_PAGE";
	public static final String T_CRASH = "T_CRASH";
	public static final String T_RETENTION = "T_RETENTION";

	private static final String TAG = AppStatisticsMainActivity.class.getSimpleName();

	private View rlSpinner;
	private View btnBack, btnMenu, btnReflesh;
	private TextView tvCurPlatfrom;
	private ImageView ivPlatfromIcon;
	private View ivDownIcon;
	DrawerLayout drawerlayout;
	private RadioGroup rgQuato;
	TextView tvQuatoName;
	/**
	 * Tag of the fragment now shown; it is empty before the first setupContent, so that first call
	 * has nothing to hide.
	 */
	String curFragmentTag = "";
	View vLine;
	PlatformListAdapter adapter;
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	/**
	 * Platform shown by the header and handed to the index and trend fragments; it starts as the
	 * first list entry and then follows the picker or onContentResume.
	 */
	PlatformAppInfo mCurPlatformAppInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_main);
		// The intent must carry a non-empty list under this key, because get(0) below throws on a
		// null or empty list.
		mPlatformAppInfos = getIntent().getParcelableArrayListExtra("PlatformAppInfo");
		mCurPlatformAppInfo = mPlatformAppInfos.get(0);
		// initView must run first: initPlatfromSpinner writes to the header views that initView
		// finds, and changeTitleUI, called from setupContent, toggles rlSpinner and the icons.
		initView();
		initPlatfromSpinner();
		setupContent(T_INDEX);
	}

	/**
	 * Neither this method nor onRestoreInstanceState calls super, so no view or fragment state is
	 * written or read here, and onCreate rebuilds the index content from the intent every time.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	protected void initView() {
		vLine = findViewById(R.id.vLine);
		rlSpinner = findViewById(R.id.rlSpinner);
		tvCurPlatfrom = (TextView) findViewById(R.id.tvCurPlatfrom);
		ivPlatfromIcon = (ImageView) findViewById(R.id.ivPlatfromIcon);
		ivDownIcon = findViewById(R.id.ivDownIcon);

		btnBack = findViewById(R.id.btnBack);
		btnMenu = findViewById(R.id.btnMenu);
		btnReflesh = findViewById(R.id.btnReflesh);
		drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		rgQuato = (RadioGroup) findViewById(R.id.rgQuato);
		tvQuatoName = (TextView) findViewById(R.id.tvQuatoName);
		tvQuatoName.setVisibility(View.VISIBLE);

		rlSpinner.setOnClickListener(new ViewOnClickListener());
		btnBack.setOnClickListener(new ViewOnClickListener());
		btnMenu.setOnClickListener(new ViewOnClickListener());
		tvQuatoName.setOnClickListener(new ViewOnClickListener());
		btnReflesh.setOnClickListener(new ViewOnClickListener());
		// Each drawer radio button maps to one tag and one header label; the drawer closes first,
		// and an id with no case closes it without changing the content.
		rgQuato.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				drawerlayout.closeDrawer(Gravity.RIGHT);
				switch (checkedId) {
				case R.id.rbIndexMenu:
					setupContent(T_INDEX);
					tvQuatoName.setText("数据概况");
					break;
				case R.id.rbActiveMenu:
					setupContent(T_ACTIVE);
					tvQuatoName.setText("活跃设备");
					break;
				case R.id.rbNewMenu:
					setupContent(T_NEW);
					tvQuatoName.setText("新增设备");
					break;
				case R.id.rbStartUpMenu:
					setupContent(T_STARTUP);
					tvQuatoName.setText("启动设备");
					break;
				case R.id.rbUpgradeMenu:
					setupContent(T_GRADEUP);
					tvQuatoName.setText("升级设备");
					break;
				case R.id.rbChannelAnalyzeMenu:
					setupContent(T_CHANNEL);
					tvQuatoName.setText("渠道分析");
					break;
				case R.id.rbVersionAnalyzeMenu:
					setupContent(T_VER);
					tvQuatoName.setText("版本分析");
					break;
				case R.id.rbReportTime:
					setupContent(T_REPORTTIME);
					tvQuatoName.setText("使用时长");
					break;
				case R.id.rbDistribute:
					setupContent(T_DISTRIBUTE);
					tvQuatoName.setText("时长分布");
					break;
				case R.id.rbFrequency:
					setupContent(T_FREQUENCY);
					tvQuatoName.setText("使用频率");
					break;
				case R.id.rbPage:
					setupContent(T_PAGE);
					tvQuatoName.setText("访问深度");
					break;
				case R.id.rbRetention:
					setupContent(T_RETENTION);
					tvQuatoName.setText("留存率");
					break;
				case R.id.rbCrash:
					setupContent(T_CRASH);
					tvQuatoName.setText("崩溃分析");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Opens AppBasicQuotaActivity for one quota and date range, passing the current platform and
	 * the whole list, full-platform entries included, under the same keys the fragments read.
	 */
	public void forwardDetail(int quato, String from, String to) {
		Intent intent = new Intent(this, AppBasicQuotaActivity.class);
		intent.putExtra("CUR_PLATFROM", mCurPlatformAppInfo);
		intent.putExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("QUOTA", quato);
		intent.putExtra("FROM", from);
		intent.putExtra("TO", to);
		startActivity(intent);
	}

	/**
	 * Switches content in one transaction: it hides the fragment under curFragmentTag, then shows
	 * the fragment already tagged with tag or adds a new one, so a revisited screen reuses its
	 * earlier instance and state. Example: going from T_INDEX to T_ACTIVE hides the index fragment
	 * and adds an AppBasicQuotaFragment tagged T_ACTIVE; going back to T_INDEX only shows the
	 * hidden index fragment again. The commit is asynchronous, but changeTitleUI and
	 * curFragmentTag are updated at once.
	 */
	final void setupContent(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment curFragment = fm.findFragmentByTag(curFragmentTag);
		if (curFragment != null) {
			ft.hide(curFragment);
		}
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			ft.add(R.id.vContent, newFragment(tag), tag);
		} else {
			ft.show(fragment);
		}
		ft.commit();
		changeTitleUI(tag);
		curFragmentTag = tag;
	}

	/**
	 * Builds the fragment for a tag together with its arguments. The index screen gets only the
	 * current platform, the four trend tags share newAppTendencyQuatoFragment, and the channel,
	 * version and detail screens get the list without full-platform entries.
	 */
	private Fragment newFragment(String tag) {
		Fragment f = null;
		if (T_INDEX.equals(tag)) {
			f = new AppStatisticMainFragment();
			Bundle args = new Bundle();
			args.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
			f.setArguments(args);
		} else if (T_ACTIVE.equals(tag)) {
			f = newAppTendencyQuatoFragment(BaseSummaryInfo.TYPE_ACTIVE);
		} else if (T_NEW.equals(tag)) {
			f = newAppTendencyQuatoFragment(BaseSummaryInfo.TYPE_NEW);
		} else if (T_STARTUP.equals(tag)) {
			f = newAppTendencyQuatoFragment(BaseSummaryInfo.TYPE_STARTUP);
		} else if (T_GRADEUP.equals(tag)) {
			f = newAppTendencyQuatoFragment(BaseSummaryInfo.TYPE_UPGRADE);
		} else if (T_CHANNEL.equals(tag)) {
			f = new ChannelAnalyzeFragment();
			Bundle args = new Bundle();
			args.putParcelableArrayList("PLATFORM_LIST", withoutFullPlatform());
			f.setArguments(args);
		} else if (T_VER.equals(tag)) {
			f = new VersionAnalyzeFragment();
			Bundle args = new Bundle();
			args.putParcelableArrayList("PLATFORM_LIST", withoutFullPlatform());
			f.setArguments(args);
		} else {
			// Arguments shared by the detail quotas: the filtered list, plus FROM and TO from
			// DateUtil.getDateAfterDays with offsets -30 and -1. The tag must be one of the six
			// below, since f is used unconditionally after them.
			Bundle args = new Bundle();
			args.putParcelableArrayList("PLATFORM_LIST", withoutFullPlatform());
			args.putString("FROM", DateUtil.getDateAfterDays(-30));
			args.putString("TO", DateUtil.getDateAfterDays(-1));
			if (T_REPORTTIME.equals(tag)) {
				f = new ReportTimeFragment();
				args.putInt("QUOTA", QuotaInfo.Q_REPORT_TIME);
			} else if (T_DISTRIBUTE.equals(tag)) {
				f = new DistibuteFragment();
				args.putInt("QUOTA", QuotaInfo.Q_DISTRIBUTE);
			} else if (T_FREQUENCY.equals(tag)) {
				f = new FrequencyFragment();
				args.putInt("QUOTA", QuotaInfo.Q_FREQUENCY);
			} else if (T_PAGE.equals(tag)) {
				f = new PageFragment();
				args.putInt("QUOTA", QuotaInfo.Q_PAGE);
			} else if (T_RETENTION.equals(tag)) {
				f = new RetentionFragment();
				args.putInt("QUOTA", QuotaInfo.Q_RETENTION);
			} else if (T_CRASH.equals(tag)) {
				f = new CrashFragment();
				args.putInt("QUOTA", QuotaInfo.Q_CRASH);
			}
			f.setArguments(args);
		}
		return f;
	}

	/**
	 * Copies the entries whose isFullPlatform() is false into a new list, keeping their order, and
	 * leaves mPlatformAppInfos unchanged; the result is empty if every entry is full-platform.
	 */
	private ArrayList<PlatformAppInfo> withoutFullPlatform() {
		ArrayList<PlatformAppInfo> tem = new ArrayList<PlatformAppInfo>();
		for (PlatformAppInfo p : mPlatformAppInfos) {
			if (!p.isFullPlatform()) {
				tem.add(p);
			}
		}
		return tem;
	}

	/**
	 * Arguments for the trend screen of one summary type. Unlike the other screens, it receives
	 * the unfiltered list and the current platform, and HAS_PLATFORM_TABS is true, whereas both
	 * analysis activities pass false.
	 */
	private AppBasicQuotaFragment newAppTendencyQuatoFragment(int quato) {
		AppBasicQuotaFragment fragment = new AppBasicQuotaFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("PLATFORM_LIST", mPlatformAppInfos);
		args.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
		args.putInt("QUOTA", quato);
		args.putString("FROM", DateUtil.getDateAfterDays(-30));
		args.putString("TO", DateUtil.getDateAfterDays(-1));
		args.putBoolean("HAS_PLATFORM_TABS", true);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The platform picker works only on the index screen; on every other screen it is disabled and
	 * its icon and arrow are hidden, while the platform name stays visible.
	 */
	private void changeTitleUI(String tag) {
		if (T_INDEX.equals(tag)) {
			rlSpinner.setEnabled(true);
			rlSpinner.setClickable(true);
			ivDownIcon.setVisibility(View.VISIBLE);
			ivPlatfromIcon.setVisibility(View.VISIBLE);
		} else {
			rlSpinner.setEnabled(false);
			rlSpinner.setClickable(false);
			ivDownIcon.setVisibility(View.GONE);
			ivPlatfromIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the visible fragment whether it is loading; the result is false when no fragment is
	 * found under curFragmentTag or when that fragment does not implement IContentListener.
	 */
	public boolean isLoading() {
		boolean ret = false;
		Fragment f = getSupportFragmentManager().findFragmentByTag(curFragmentTag);
		if (f != null && f instanceof IContentListener) {
			return ((IContentListener) f).isLoading();
		}
		return ret;
	}

	/**
	 * One class handles every header click by view id; ids without a case do nothing.
	 */
	final class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnMenu:
				toggleMenu();
				break;
			case R.id.tvQuatoName:
				toggleMenu();
				break;
			case R.id.rlSpinner:
				drawerlayout.closeDrawer(Gravity.RIGHT);
				// Closes the drawer, then opens the platform popup anchored at vLine and backed by
				// the shared adapter.
				PlatfromWindow.showWindow(AppMainActivity.this, vLine, adapter,
						new PlatfromWindow.OnItemClickListner() {
					@Override
					public void onItemClick(PopupWindow popupwindow,
							BaseAnalysisInfo platformInfo) {
						PlatformAppInfo info = (PlatformAppInfo) platformInfo;
						// The check compares by reference, so choosing the entry that is already
						// current does nothing. Otherwise the adapter selection, header and field
						// change, and only the visible fragment is told through onPlatformChange;
						// hidden fragments are not told.
						if (mCurPlatformAppInfo != info) {
							adapter.setSelected(info);
							setSpinnerCurPlatfrom(info);
							mCurPlatformAppInfo = info;
							Fragment f = getSupportFragmentManager().findFragmentByTag(curFragmentTag);
							if (f != null && f instanceof IContentListener) {
								((IContentListener) f).onPlatformChange(mCurPlatformAppInfo);
							}
						}
					}
				});
				break;
			}
		}
	}

	/**
	 * Must run after initView and before any popup opens. The adapter is created over
	 * mPlatformAppInfos with the first entry marked as selected, and setSpinnerCurPlatfrom then
	 * shows that entry in the header.
	 */
	private void initPlatfromSpinner() {
		adapter = new PlatformListAdapter(getApplicationContext(),
				mPlatformAppInfos);
		adapter.setSelected(mPlatformAppInfos.get(0));
		setSpinnerCurPlatfrom(mPlatformAppInfos.get(0));
		ViewOnClickListener clickListener = new ViewOnClickListener();
		rlSpinner.setOnClickListener(clickListener);
	}

	/**
	 * Updates the header icon and name along with mCurPlatformAppInfo; the adapter must already
	 * exist, because getIconRes supplies the icon.
	 */
	final void setSpinnerCurPlatfrom(PlatformAppInfo psi) {
		ivPlatfromIcon.setBackgroundResource(adapter.getIconRes(psi));
		tvCurPlatfrom.setText(psi.getAppName());
		mCurPlatformAppInfo = psi;
	}

	/**
	 * Opens or closes the right drawer. While the visible fragment reports loading, a toast is
	 * shown instead and the drawer stays as it is.
	 */
	public void toggleMenu() {
		if (isLoading()) {
			Toast.makeText(AppMainActivity.this, "数据加载中，请稍候..",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerlayout.openDrawer(Gravity.RIGHT);
			} else {
				drawerlayout.closeDrawer(Gravity.RIGHT);
			}
		}
	}

	public ArrayList<PlatformAppInfo> getPlatformAppInfos() {
		return mPlatformAppInfos;
	}

	/**
	 * Replaces the list used by fragments created later and by forwardDetail; the adapter was
	 * built over the list held at initPlatfromSpinner.
	 */
	public void setPlatformAppInfos(ArrayList<PlatformAppInfo> platformAppInfos) {
		this.mPlatformAppInfos = platformAppInfos;
	}

	/**
	 * Called by a fragment on resume with its platform; a null platform is ignored. Otherwise the
	 * header, the field and the adapter selection follow it, and notifyDataSetChanged redraws the
	 * picker list.
	 */
	@Override
	public void onContentResume(PlatformAppInfo info) {
		if (info != null) {
			setSpinnerCurPlatfrom(info);
			adapter.setSelected(info);
			adapter.notifyDataSetChanged();
		}
	}
}

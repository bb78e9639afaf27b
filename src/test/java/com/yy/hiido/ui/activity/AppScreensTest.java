/*
 * Opens the app overview screens with an intent carrying the platforms of APP, fetched through hb
 * from the StandInServer. What they show is compared with figures also read through hb, so no
 * number is written into the tests. The static helpers are shared: texts collects shown labels,
 * page finds the pager's current page, click presses a view that must be shown, and frames lets
 * sliding views finish. AppListTest imports APP and texts from here.
 */
package com.yy.hiido.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.adapter.AnalysisSummaryAdapter;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.ShellTestBase;
import com.yy.hiido.ui.fragment.AppBasicQuotaFragment;
import com.yy.hiido.ui.fragment.ReportTimeFragment;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The app screens against the stand-in server: the overview, its drawer, and the older overview with its menu. */
public class AppScreensTest extends ShellTestBase {
	static final String APP = "天天记账";

	@Before
	public void signedIn() {
		signIn();
	}

	/** Frames drawn as the screen draws them (Robolectric draws none), so that sliding views settle. */
	static void frames(Activity activity) {
		// Thirty draws with 20 ms of looper time after each give 600 ms for the drawer slides
		// these tests wait on; the bitmap's size does not affect layout.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			activity.getWindow().getDecorView().draw(canvas);
			idle(20);
		}
	}

	/** The texts of the shown views with this id under root. */
	static List<String> texts(View root, int id) {
		// Walks the tree depth first, so labels come in layout order. A view that is not VISIBLE
		// stops the walk below it, and the result is an empty list rather than null when nothing
		// matches.
		List<String> out = new ArrayList<String>();
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root.getId() == id && root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The page the pager shows. */
	static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Decor children are skipped. The current page is the one whose left edge equals the
			// scroll offset: with pages 480 wide and item 3 current, scrollX is 1440 and the page
			// at left 1440 matches.
			if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		// When no page matches, the pager itself is returned, so texts then searches every page it
		// holds.
		return pager;
	}

	static void click(View page, int id) {
		View view = page.findViewById(id);
		// The shown check makes a click on a hidden or off-page view fail instead of passing
		// unnoticed, and the second of idle time that follows lets the click's work and any
		// request answer; this View overload sits beside the base's Activity one.
		assertTrue(view.isShown());
		view.performClick();
		idle(1000);
	}

	ArrayList<PlatformAppInfo> platforms() {
		// Only the first page of the index is searched; if APP is not on it, the test fails with
		// the app name.
		for (AppInfo app : hb.getAppIndex(token, "permissonApps", 1, null).getAppInfoList()) {
			if (app.appName.equals(APP)) {
				return app.getPlatformAppInfo();
			}
		}
		throw new AssertionError(APP);
	}

	Intent appIntent(Class<? extends Activity> screen) {
		return new Intent(app, screen).putParcelableArrayListExtra("PlatformAppInfo",
				platforms());
	}

	@Test
	public void overviewShowsTheWholeAppThenThePickedPlatform() throws Exception {
		final AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, appIntent(AppMainActivity.class))
				.setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vpContent);
		// The figure expected on the first page for the whole app, read straight from the server.
		final String active = hb.getAppAnalyze(true, token, APP).getCount(0, 100);
		// Waiting for isLoading to be false as well keeps later steps from racing the page's
		// remaining requests.
		waitFor(() -> texts(page(pager), R.id.tvTodayActive).contains(active) && !main.isLoading());
		assertEquals(APP, text(main, R.id.tvCurPlatfrom));
		// no hourly points: the hourly figures stay as they were
		String hour = texts(page(pager), R.id.tvHourly).get(0);
		((AnalysisSummaryAdapter) ((HeaderViewListAdapter) ((ListView) page(pager)).getAdapter()).getWrappedAdapter())
				.setHourlyData(DateUtil.getDateAfterDays(-7), DateUtil.getDateAfterDays(0), new TreeMap<String, Double>());
		assertEquals(hour, texts(page(pager), R.id.tvHourly).get(0));

		// the fourth page was not drawn when its figures came: they show when it appears
		pager.setCurrentItem(3, false);
		idle(1000);
		// The top version's today value goes through NumberUtil.formatLongString before the
		// comparison, because the page shows it formatted that way.
		String top = NumberUtil.formatLongString(hb.getTop5Version(true, token, APP).upgradeUsers.get(0).getTodayValue());
		assertEquals(hb.getAppAnalyze(true, token, APP).getCount(0, 400), texts(page(pager), R.id.tvTodayActive).get(0));
		assertEquals(top, texts(page(pager), R.id.tvVersionToadyValue).get(0));

		main.findViewById(R.id.rlSpinner).performClick();
		// The platform picker is a popup window; item 1 is the Android platform with id 101, and
		// picking it also changes the title.
		ListView picker = (ListView) shadowOf(app).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		picker.performItemClick(null, 1, 1);
		final String android = hb.getAppAnalyze(false, token, "101").getCount(0, 400);
		waitFor(() -> texts(page(pager), R.id.tvTodayActive).contains(android) && !main.isLoading());
		assertEquals(APP + "(Android)", text(main, R.id.tvCurPlatfrom));

		click(page(pager), R.id.tvForwardDetail);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AppBasicQuotaActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries this page's quota 400, the picked platform, and yesterday as
		// the end date.
		assertEquals(400, detail.getIntExtra("QUOTA", 0));
		assertEquals("101", ((PlatformAppInfo) detail.getParcelableExtra("CUR_PLATFROM")).getId());
		assertEquals(DateUtil.getDateAfterDays(-1), detail.getStringExtra("TO"));
	}

	@Test
	public void drawerOpensAMetricTab() throws Exception {
		final AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, appIntent(AppMainActivity.class))
				.setup().get();
		final View pager = main.findViewById(R.id.vpContent);
		final String active = hb.getAppAnalyze(true, token, APP).getCount(0, 100);
		waitFor(() -> texts(pager, R.id.tvTodayActive).contains(active) && !main.isLoading());
		click(main.getWindow().getDecorView(), R.id.btnMenu);
		// Drawer slides need drawn frames to settle under Robolectric, so frames runs after both
		// opening and closing.
		frames(main);
		assertTrue(main.drawerlayout.isDrawerOpen(Gravity.RIGHT));

		click(main.drawerlayout, R.id.rbActiveMenu);
		frames(main);
		assertFalse(main.drawerlayout.isDrawerOpen(Gravity.RIGHT));
		assertEquals("活跃设备", main.tvQuatoName.getText().toString());
		// Picking a metric shows its fragment under T_ACTIVE and hides the index fragment rather
		// than removing it; the tab then loads 30 rows.
		final Fragment tab = main.getSupportFragmentManager().findFragmentByTag(AppMainActivity.T_ACTIVE);
		assertTrue(tab instanceof AppBasicQuotaFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(AppMainActivity.T_INDEX).isHidden());
		waitFor(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.lvList)).getCount() == 30);
	}

	@Test
	public void olderOverviewOpensTheDayDetailWhoseDatesCanBeFiltered() throws Exception {
		final AppStatisticsMainActivity overview = Robolectric.buildActivity(AppStatisticsMainActivity.class,
				appIntent(AppStatisticsMainActivity.class)).setup().get();
		final ViewPager pager = (ViewPager) overview.findViewById(R.id.vpContent);
		final String active = hb.getAppAnalyze(true, token, APP).getCount(0, 100);
		waitFor(() -> texts(page(pager), R.id.tvTodayActive).contains(active) && !overview.isLoading());

		click(page(pager), R.id.tvForwardDetail);
		Intent pageDetail = shadowOf(overview).getNextStartedActivity();
		// The older overview sends its page type, 100, as CUR_TYPE_PLATFROM instead of a quota.
		assertEquals(100, pageDetail.getIntExtra("CUR_TYPE_PLATFROM", 0));

		click(overview.getWindow().getDecorView(), R.id.btnMenu);
		QuatoMenuActivity menu = next(overview, QuatoMenuActivity.class);
		click(menu.getWindow().getDecorView(), R.id.tvActiveMenu);
		final QuatoDailyDetailActivity detail = next(menu, QuatoDailyDetailActivity.class);
		final ListView days = (ListView) detail.findViewById(R.id.lvList);
		// Thirty daily rows, the latest first, starting with yesterday.
		assertEquals(30, days.getCount());
		assertEquals(DateUtil.getDateAfterDays(-1), texts(days, R.id.tvDate).get(0));

		click(detail.getWindow().getDecorView(), R.id.ivFilter);
		// The filter is started for a result; the test builds it from that intent and later hands
		// its result back to the detail screen with receiveResult.
		Intent filterIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		DateFilterActivity filter = open(DateFilterActivity.class, filterIntent);
		String from = DateUtil.getDateAfterDays(-30);
		assertEquals(from, filter.tvStartDate.getText().toString());
		// the end date is turned back on the wheels to the day after the start date
		click(filter.getWindow().getDecorView(), R.id.rlSelectEndDate);
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		String to = DateUtil.getDateAfterDays(-29);
		// The date is split on dashes into year, month and day, and each part is set on its wheel.
		String[] ymd = to.split("-");
		int[] ids = { R.id.year, R.id.month, R.id.day };
		for (int i = 0; i < 3; i++) {
			((NumberPicker) wheels.findViewById(ids[i])).setValue(Integer.parseInt(ymd[i]));
		}
		wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1000);
		assertEquals(to, filter.tvEndDate.getText().toString());
		click(filter.getWindow().getDecorView(), R.id.ivOk);
		assertEquals(1, shadowOf(filter).getResultCode());
		shadowOf(detail).receiveResult(filterIntent, 1, shadowOf(filter).getResultIntent());
		// From thirty days ago to twenty-nine days ago is two days inclusive, so the list shrinks
		// to two rows with the end date first.
		waitFor(() -> days.getCount() == 2);
		idle(1000);
		assertEquals(to, texts(days, R.id.tvDate).get(0));
	}

	@Test
	public void olderOverviewsMenuOpensAQuotaHostAndTheChannels() throws Exception {
		final AppStatisticsMainActivity overview = Robolectric.buildActivity(AppStatisticsMainActivity.class,
				appIntent(AppStatisticsMainActivity.class)).setup().get();
		final View pager = overview.findViewById(R.id.vpContent);
		final String active = hb.getAppAnalyze(true, token, APP).getCount(0, 100);
		waitFor(() -> texts(pager, R.id.tvTodayActive).contains(active) && !overview.isLoading());
		click(overview.getWindow().getDecorView(), R.id.btnMenu);
		// The menu intent is kept and opened twice, because the menu finishes after each choice
		// and getNextStartedActivity hands the intent out only once.
		Intent menuIntent = shadowOf(overview).getNextStartedActivity();

		QuatoMenuActivity menu = open(QuatoMenuActivity.class, menuIntent);
		click(menu.getWindow().getDecorView(), R.id.tvReportTime);
		final AppQuotaAnalysisLineActivity host = next(menu, AppQuotaAnalysisLineActivity.class);
		assertTrue(menu.isFinishing());
		// The report title spans from thirty days ago to yesterday, which matches the 30 rows the
		// list then waits for.
		assertEquals(DateUtil.getDateAfterDays(-30) + "至" + DateUtil.getDateAfterDays(-1),
				text(host, R.id.tvTitle));
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReportTimeFragment);
		waitFor(() -> ((ListView) host.findViewById(R.id.lvList)).getCount() == 30);

		menu = open(QuatoMenuActivity.class, menuIntent);
		click(menu.getWindow().getDecorView(), R.id.tvChannelAnalyze);
		final ChannelAnalyzeActivity channels = next(menu, ChannelAnalyzeActivity.class);
		final ListView rows = (ListView) channels.findViewById(R.id.lvChannelHour);
		final TextView charted = (TextView) channels.findViewById(R.id.tvChannel);
		// The first channel, 官网, is both the charted one and the top row, and that row at child 1
		// carries the C_41B5FF background.
		waitFor(() -> charted.getText().toString().equals("官网") && !channels.isLoading());
		assertEquals("官网", texts(rows, R.id.tvName).get(0));
		View first = rows.getChildAt(1).findViewById(R.id.ll);
		assertEquals(channels.getResources().getColor(R.color.C_41B5FF), ((ColorDrawable) first.getBackground()).getColor());
	}
}

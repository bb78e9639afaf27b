/*
 * Hosts each metric fragment in a bare FragmentActivity with the Bundle keys it reads, and waits
 * until its list shows rows for the range. It then checks row counts, row and tab colours, what
 * the date filter starts, platform switching by chart swipe or tab, and the paged channel and
 * version lists. The range is computed from today, so it is always the 30 days ending yesterday.
 */
package com.yy.hiido.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ai.android.picker.DatePicker;
import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.ShellTestBase;
import com.yy.hiido.ui.activity.AppBasicQuotaActivity;
import com.yy.hiido.ui.activity.CrashActivity;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.activity.DistibuteActivity;
import com.yy.hiido.ui.activity.FrequencyActivity;
import com.yy.hiido.ui.activity.PageActivity;
import com.yy.hiido.ui.activity.ReportTimeActivity;
import com.yy.hiido.ui.activity.RetentionActivity;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The metric screens of one app against the stand-in server, hosted with the arguments AppMainActivity gives. */
public class MetricScreensTest extends ShellTestBase {

	/**
	 * From 30 days back to yesterday inclusive is 30 days, the row count the reports assert.
	 */
	private final String from = DateUtil.getDateAfterDays(-30), to = DateUtil.getDateAfterDays(-1);
	/** The first app's entries: the whole app, Android, iOS. */
	private ArrayList<PlatformAppInfo> all;

	@Before
	public void signedIn() {
		signIn();
		// Page 1 of the app index, first app. Its platformAppInfo list is what the fragments
		// receive as PLATFORM_LIST.
		all = hb.getAppIndex(token, "permissonApps", 1, null).getAppInfoList().get(0).platformAppInfo;
	}

	@Test
	public void usageTime() throws Exception {
		// The QUOTA value names the report. The same numbers pick the host activity in
		// dateFilterOpensTheHostOfTheRange.
		report(new ReportTimeFragment(), 1, true);
	}

	@Test
	public void timeDistribution() throws Exception {
		report(new DistibuteFragment(), 2, true);
	}

	@Test
	public void frequency() throws Exception {
		report(new FrequencyFragment(), 3, true);
	}

	@Test
	public void pageDepth() throws Exception {
		report(new PageFragment(), 4, true);
	}

	@Test
	public void crashes() throws Exception {
		// the per-mille rates are charted under a locale that writes a decimal comma too
		Locale before = Locale.getDefault();
		// Restored in finally, so the changed default locale cannot leak into later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			report(new CrashFragment(), 5, true);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void retention() throws Exception {
		report(new RetentionFragment(), 6, false);
	}

	/** The days of the range, newest first, for the first platform; a swipe on the chart (or a tab) shows the next. */
	private void report(Fragment f, int quota, boolean chart) throws Exception {
		Bundle args = new Bundle();
		// subList(1, 3) keeps entries 1 and 2, leaving out the whole-app entry, so tab 0 is
		// Android and tab 1 is iOS.
		args.putParcelableArrayList("PLATFORM_LIST", new ArrayList<PlatformAppInfo>(all.subList(1, 3)));
		args.putString("FROM", from);
		args.putString("TO", to);
		args.putInt("QUOTA", quota);
		View v = show(f, args);
		final ListView list = (ListView) v.findViewById(R.id.lvList);
		// Rows are newest first, so a first row dated to means the load has drawn.
		await(list, to);
		assertEquals(30, list.getAdapter().getCount());
		// A snapshot of the first platform's top row, compared after the switch to prove the
		// figures changed.
		String android = rowText(list.getChildAt(0));
		v.findViewById(R.id.ivFilter).performClick();
		Intent filter = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(DateFilterActivity2.class.getName(), filter.getComponent().getClassName());
		assertEquals(quota, filter.getIntExtra("QUOTA", 0));
		ViewGroup tabs = (ViewGroup) v.findViewById(R.id.llPlatforms);
		if (chart) {
			// A leftward swipe of 300 on the chart moves to the next platform. Reports without a
			// chart use the tab instead.
			swipe(v.findViewById(R.id.lcLineChart), -300);
		} else {
			tabs.getChildAt(1).performClick();
		}
		// A new adapter instance marks the reload for the other platform. Row contents alone could
		// still be stale.
		final Object first = list.getAdapter();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != first && list.getChildCount() > 0;
			}
		});
		assertEquals(to, date(list.getChildAt(0)));
		assertEquals(30, list.getAdapter().getCount());
		assertNotEquals(android, rowText(list.getChildAt(0)));
		assertEquals("iOS", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The selected tab takes C_41B5FF as its background.
		assertEquals(color(R.color.C_41B5FF), color(tabs.getChildAt(1)));
	}

	@Test
	public void tendencyChartPointMarksItsDay() throws Exception {
		Bundle args = new Bundle();
		args.putParcelableArrayList("PLATFORM_LIST", all);
		args.putParcelable("CUR_PLATFROM", all.get(0));
		// The whole app is the current platform here, and the tab flag is set.
		args.putInt("QUOTA", 200);
		args.putString("FROM", from);
		args.putString("TO", to);
		args.putBoolean("HAS_PLATFORM_TABS", true);
		View v = show(new AppBasicQuotaFragment(), args);
		ListView list = (ListView) v.findViewById(R.id.lvList);
		await(list, to);
		// Before any tap, the newest day's row is the one marked.
		assertEquals(color(R.color.C_41B5FF), color(list.getChildAt(0)));
		View chart = v.findViewById(R.id.lcLineChart);
		// x 0 is the leftmost point, the oldest day. Afterwards only that row keeps the marked
		// colour and every other visible row is white.
		tap(chart, 0);
		idle(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			assertEquals(from.equals(date(row)) ? color(R.color.C_41B5FF) : color(R.color.C_FFFFFF), color(row));
		}
		assertEquals(from, date(list.getChildAt(list.getChildCount() - 1)));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void dateFilterOpensTheHostOfTheRange() throws Exception {
		// hosts[i] pairs with quotas[i]. For example quota 5 must open CrashActivity.
		Class<?>[] hosts = {AppBasicQuotaActivity.class, CrashActivity.class, ReportTimeActivity.class,
				DistibuteActivity.class, FrequencyActivity.class, PageActivity.class, RetentionActivity.class};
		int[] quotas = {100, 5, 1, 2, 3, 4, 6};
		for (int i = 0; i < quotas.length; i++) {
			Intent in = new Intent(app, DateFilterActivity2.class);
			in.putExtra("CUR_PLATFROM", all.get(1));
			in.putParcelableArrayListExtra("PLATFORM_LIST", all);
			in.putExtra("QUOTA", quotas[i]);
			DateFilterActivity2 a = Robolectric.buildActivity(DateFilterActivity2.class, in).setup().get();
			DatePicker dpFrom = (DatePicker) a.findViewById(R.id.dpFrom);
			if (i == 0) { // the refusals come before the quota picks the host, so they are checked once
				DatePicker dpTo = (DatePicker) a.findViewById(R.id.dpTo);
				assertEquals(DateUtil.formatDateWithPattern(DateUtil.getYesterday(), "yyyy年MM月dd日"),
						((TextView) a.findViewById(R.id.tvToSelected)).getText().toString());
				a.findViewById(R.id.btnNext).performClick();
				assertEquals(View.VISIBLE, a.findViewById(R.id.llTo).getVisibility());
				// An end of today is later than yesterday. It is refused with a toast, nothing is
				// started and the activity stays open.
				dpTo.setCalendar(DateUtil.getCalendarAfterDays(0));
				a.findViewById(R.id.btnOk).performClick();
				assertEquals("结束日斯不能大于昨天的日期！", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(a).getNextStartedActivity());
				assertFalse(a.isFinishing());
				// With the start also moved to today, the end check passes, but start after end is
				// refused next.
				dpFrom.setCalendar(DateUtil.getCalendarAfterDays(0));
				a.findViewById(R.id.btnOk).performClick();
				assertEquals("开始日斯不能大于结束日期！", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(a).getNextStartedActivity());
			}
			// From 10 days back to yesterday is 10 days inclusive, the 10 rows checked below.
			dpFrom.setCalendar(DateUtil.getCalendarAfterDays(-10));
			a.findViewById(R.id.btnOk).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(hosts[i].getName(), next.getComponent().getClassName());
			assertEquals(DateUtil.getDateAfterDays(-10), next.getStringExtra("FROM"));
			assertEquals(to, next.getStringExtra("TO"));
			assertTrue(a.isFinishing());
			ActivityController<FragmentActivity> turned = Robolectric.buildActivity((Class<FragmentActivity>) hosts[i], next).setup();
			FragmentActivity host = turned.get();
			// The host title joins the two dates around the separator.
			assertEquals(DateUtil.getDateAfterDays(-10) + "至" + to,
					text(host, R.id.tvTitle));
			ListView list = (ListView) host.findViewById(R.id.lvList);
			await(list, to);
			assertEquals(10, list.getAdapter().getCount());
			// recreated, as on a turn: the fragment the manager restores is the only one
			turned.recreate();
			assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
		}
	}

	@Test
	public void channelListPagesOnAndChartsThePickedChannel() throws Exception {
		// 6 is the total row count once the second page is loaded.
		hourList(new ChannelAnalyzeFragment(), 6);
	}

	@Test
	public void versionListPagesOnAndChartsThePickedVersion() throws Exception {
		hourList(new VersionAnalyzeFragment(), 6);
	}

	@Test
	public void aChannelListWithoutPlatformTabsTakesNoSwipe() throws Exception {
		Bundle args = new Bundle();
		args.putBoolean("HAS_PLATFORM_TABS", false);
		args.putParcelable("CUR_PLATFROM", all.get(1));
		View v = show(new ChannelAnalyzeFragment(), args);
		// With HAS_PLATFORM_TABS false a swipe has nothing to switch to, so no toast may appear.
		swipe(v.findViewById(R.id.lcHourlyLineChart), -300);
		assertNull(ShadowToast.getLatestToast());
	}

	/** Page one, the next page from the footer, then a row of it picked: its name above the chart, its row marked. */
	private void hourList(Fragment f, final int size) throws Exception {
		Bundle args = new Bundle();
		args.putParcelableArrayList("PLATFORM_LIST", new ArrayList<PlatformAppInfo>(all.subList(1, 3)));
		View v = show(f, args);
		final XListView list = (XListView) v.findViewById(R.id.lvChannelHour);
		final TextView name = (TextView) v.findViewById(R.id.tvChannel);
		// The list needs a data row beyond its header, and the chart its channel name, before page
		// one counts as loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 1 && name.getText().length() > 0;
			}
		});
		// XListView counts its header and footer. Page one's 4 rows give 6, and with size 6 the
		// second page brings it to 8.
		assertEquals(4 + 2, list.getCount());
		assertEquals(name.getText().toString(), text(list.getChildAt(1), R.id.tvName));
		list.getmFooterView().performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == size + 2;
			}
		});
		// With the header at position 0, position 6 is the sixth data row, the last of the second
		// page.
		final int pos = size; // the last row, on the second page
		list.setSelection(pos);
		idle(0);
		// Children are indexed from the first visible position, not from the top of the adapter.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		final String picked = text(row, R.id.tvName);
		assertNotEquals(picked, name.getText().toString());
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		// isLoading is read right after the click, before idling, while the picked item's hourly
		// figures are still in flight.
		assertTrue(((IContentListener) f).isLoading()); // its hourly figures are loading
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picked.equals(name.getText().toString());
			}
		});
		idle(0);
		// The row is fetched again because the redraw may have rebound views.
		row = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertEquals(color(R.color.C_41B5FF), color(row));
		// After two pages the footer reports there is no more data at once.
		list.getmFooterView().performClick();
		assertEquals("没有更多数据了", list.getmFooterView().getmHintView().getText().toString());
	}

	private static View show(Fragment f, Bundle args) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		f.setArguments(args);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// The commit is asynchronous. idle(0) runs it so getView() is not null when returned.
		idle(0);
		return f.getView();
	}

	private static void await(final ListView list, final String firstDate) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0 && firstDate.equals(date(list.getChildAt(0)));
			}
		});
	}

	private static void swipe(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		// Down at x 400, a move halfway, then up at 400 + dx, within 100 ms. With dx -300 the
		// finger ends at x 100, a fast leftward swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
	}

	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
	}

	private static String date(View row) {
		return text(row, R.id.tvDate);
	}

	private static String rowText(View row) {
		StringBuilder sb = new StringBuilder();
		// Joins the text of every direct child with '|'. Every child must be a TextView or the
		// cast fails.
		ViewGroup g = (ViewGroup) row;
		for (int i = 0; i < g.getChildCount(); i++) {
			sb.append(((TextView) g.getChildAt(i)).getText()).append('|');
		}
		return sb.toString();
	}

	private int color(int res) {
		// The resource colour, compared with what color(View) reads from a view's ColorDrawable
		// background.
		return app.getResources().getColor(res);
	}

	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}
}

/*
 * Drives the game screens through Robolectric as a signed-in user: the game tab, game search, a
 * game's overview, its server and channel filter, the all-games list and the day detail. Each test
 * compares what the screens show with what hb returns for the same token and arguments. The
 * screens load in the background, so after each tap the test polls through waitFor until the
 * expected rows are drawn. Results between activities are passed by hand. The started intent is
 * read from the shadow, the next activity is built from it, and that activity's result intent goes
 * back through receiveResult with the result code the screen set.
 */
package com.yy.hiido.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.IndexAnalysisInfo;
import com.yy.hiido.ui.ShellTestBase;
import com.yy.hiido.ui.fragment.GameStatisticListFragment;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The game screens (issue 7) against the stand-in server, as a user goes through them. */
public class GameScreensTest extends ShellTestBase {

	/**
	 * Runs before every test, so every screen below starts from a signed-in session whose token
	 * the hb calls reuse.
	 */
	@Before
	public void signedIn() {
		signIn();
	}

	/** The base's wait, where a condition that throws (its view not there yet) counts as not yet. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Conditions here read views that may not exist yet. A null child or a failed cast then
		// throws a RuntimeException, which is turned into false so polling goes on instead of
		// failing the test.
		ShellTestBase.waitFor(() -> {
			try {
				return done.call();
			} catch (RuntimeException notYet) {
				return false;
			}
		});
	}

	/** The names on the list's data rows. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Only AnalysisInfo rows with itemType 0 are game rows. Header views and rows of other
			// types are skipped, so the result lines up with names(IndexAnalysisInfo) for the same
			// page.
			if (row instanceof AnalysisInfo && ((AnalysisInfo) row).itemType == 0) {
				names.add(((AnalysisInfo) row).gameBaseInfo.name);
			}
		}
		return names;
	}

	/**
	 * Keeps the server's order, so equals on the two lists also checks that the screen did not
	 * reorder the games.
	 */
	private static List<String> names(IndexAnalysisInfo info) {
		List<String> names = new ArrayList<String>();
		for (AnalysisInfo a : info.getAnalysisInfoList()) {
			names.add(a.gameBaseInfo.name);
		}
		return names;
	}

	/**
	 * The commit is asynchronous. idle(0) runs it so the fragment's view and its ViewPager pages
	 * exist before page() looks them up.
	 */
	private static FragmentActivity hostGameTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameStatisticListFragment(), "game").commit();
		idle(0);
		return host;
	}

	private static XListView page(FragmentActivity host, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The lookup
		// only finds pages already created, such as the current page and its neighbour; otherwise
		// page is null.
		Fragment page = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpGamestatisticList + ":" + i);
		return (XListView) page.getView().findViewById(R.id.lvAnalysisList);
	}

	@Test
	public void gameListByTypeAndItsNextPage() throws Exception {
		FragmentActivity host = hostGameTab();
		final XListView list = page(host, 0);
		// The second argument is the page and the third the type. Type 0 is the list as first
		// opened, and type 2 is the one the tvPc entry of the filter selects below.
		final IndexAnalysisInfo first = hb.getGameIndex(token, 1, 0, null);
		waitFor(() -> names(list).equals(names(first)));

		// A week's change: the percentage, and the raw difference once tapped.
		AnalysisInfo game = first.getAnalysisInfoList().get(0);
		// With the list at its top, child 3 is the first game's row, the one matched against
		// element 0.
		TextView syn = (TextView) list.getChildAt(3).findViewById(R.id.tvActiveUsersSyn);
		assertEquals(game.getWeekSynPercent("activeUsers"), syn.getText().toString());
		// A tap toggles the cell from the week percentage to the raw difference.
		syn.performClick();
		assertEquals(game.getWeekSynDataAsString("activeUsers"), syn.getText().toString());

		// The footer loads page 2 and appends it, so the expected names are page 1 followed by
		// page 2.
		list.getmFooterView().performClick();
		final List<String> two = new ArrayList<String>(names(first));
		two.addAll(names(hb.getGameIndex(token, 2, 0, null)));
		waitFor(() -> names(list).equals(two));

		// Child 2 holds the filter bar, and its filter opens as a PopupWindow, read back from the
		// application's shadow.
		list.getChildAt(2).findViewById(R.id.tvFilter).performClick();
		PopupWindow filter = shadowOf(app).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.tvPc).performClick();
		// Picking a type reloads from page 1 and replaces the rows instead of appending them.
		final IndexAnalysisInfo pc = hb.getGameIndex(token, 1, 2, null);
		waitFor(() -> names(list).equals(names(pc)));
		assertEquals("端游", text(list.getChildAt(2), R.id.tvStatisticName));
		// Type 2 has a single page here, so the footer shows its no-more-data hint at once, with
		// no wait.
		list.getmFooterView().performClick();
		assertEquals("没有更多数据了", list.getmFooterView().getmHintView().getText().toString());
	}

	@Test
	public void channelPage() throws Exception {
		FragmentActivity host = hostGameTab();
		// The tv2 tab moves the pager to index 1, the channel page, which page(host, 1) then
		// finds.
		host.findViewById(R.id.tv2).performClick();
		assertEquals(1, ((ViewPager) host.findViewById(R.id.vpGamestatisticList)).getCurrentItem());
		final XListView list = page(host, 1);
		final IndexAnalysisInfo channels = hb.getGameChannel(token, 1);
		waitFor(() -> names(list).equals(names(channels)));
		// The row shows a label followed by today's value formatted by NumberUtil.formatInt.
		int active = channels.getAnalysisInfoList().get(0).getTodayData("activeUsers");
		assertEquals("活跃设备数 " + NumberUtil.formatInt(active), text(list.getChildAt(3), R.id.tvActiveUsers));
	}

	@Test
	public void anExpiredTokenGoesBackToLogin() throws Exception {
		// Set before the tab is hosted, so its very first request fails. The tab should then
		// finish, start LoginActivity and clear the stored token.
		app.setToken("expired");
		final FragmentActivity host = hostGameTab();
		waitFor(() -> host.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertNull(app.getToken());
	}

	@Test
	public void searchOpensAGame() throws Exception {
		FragmentActivity host = hostGameTab();
		final XListView games = page(host, 0);
		waitFor(() -> names(games).size() > 0);
		// Child 1 is the search entry at the top of the game list, and tapping it starts
		// AnalysisSearchActivity.
		games.getChildAt(1).performClick();
		Intent toSearch = shadowOf(host).getNextStartedActivity();
		// The search activity is built from the captured intent so it receives the same extras.
		final AnalysisSearchActivity search = Robolectric.buildActivity(AnalysisSearchActivity.class, toSearch).setup().get();
		search.etKeyword.setText("江湖");
		// In this flow the tap on tvCancle is what runs the query for the typed keyword.
		search.findViewById(R.id.tvCancle).performClick();
		final ListView list = (ListView) search.findViewById(R.id.lvAnalysisList);
		waitFor(() -> list.getCount() == 1 && "江湖传说".equals(text(list.getChildAt(0), R.id.tvName)));
		// Picking the single result opens the game's overview with its GameBaseInfo as a
		// Parcelable extra, here id "504", and finishes the search.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(GameStatisticsMainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("504", ((GameBaseInfo) opened.getParcelableExtra("GameBaseInfo")).id);
		assertTrue(search.isFinishing());
	}

	private GameStatisticsMainActivity openOverview(String gameId) throws Exception {
		// setup() runs create, start and resume, so the overview starts its first load before this
		// returns.
		return Robolectric.buildActivity(GameStatisticsMainActivity.class, overview(gameId)).setup().get();
	}

	private Intent overview(String gameId) {
		GameBaseInfo game = null;
		// Reads index pages of type 0 from page 1 upward and stops after the first page holding
		// the id. A game the index never lists keeps this loop running.
		for (int p = 1; game == null; p++) {
			for (AnalysisInfo a : hb.getGameIndex(token, p, 0, null).getAnalysisInfoList()) {
				if (a.gameBaseInfo.id.equals(gameId)) {
					game = a.gameBaseInfo;
				}
			}
		}
		// Header entries 0 and 1 fill the server and channel extras. The overview therefore opens
		// on the unfiltered figures, which is what waitForFigures(..., "", "") expects.
		Intent intent = new Intent(app, GameStatisticsMainActivity.class)
				.putExtra("GameBaseInfo", game)
				.putExtra("CUR_SERVER", GameSerChannelInfo.getHeaderEntry(0))
				.putExtra("CUR_CHANNEL", GameSerChannelInfo.getHeaderEntry(1));
		return intent;
	}

	/** The first server and the first channel of a game, as the filter hands them back. */
	private Intent filtered(String gameId) {
		// Entry 0 of each list is the first server and the first channel that hb reports for the
		// game.
		return new Intent().putExtra("CUR_SERVER", hb.getGameServerInfo(token, gameId).entrys.get(0))
				.putExtra("CUR_CHANNEL", hb.getGameChannelInfo(token, gameId).entrys.get(0));
	}

	@Test
	public void aFilterResultRightAfterARecreatedOverviewIsLoaded() throws Exception {
		// Only create() has run when the result arrives, as when a recreated activity gets a
		// pending result before onStart. The figures must still match the filter after start and
		// resume begin their own load. Here 11 is the request code and 21 the result code the
		// filter returns on OK.
		ActivityController<GameStatisticsMainActivity> c = Robolectric.buildActivity(GameStatisticsMainActivity.class, overview("501")).create();
		Intent data = filtered("501");
		c.get().onActivityResult(11, 21, data);
		c.start().resume().visible();
		waitForFigures(c.get(), "501", ((GameSerChannelInfo.Entry) data.getParcelableExtra("CUR_SERVER")).selectionKey,
				((GameSerChannelInfo.Entry) data.getParcelableExtra("CUR_CHANNEL")).selectionKey);
	}

	/** The shown row of the overview page whose list holds the given adapter. */
	private static View row(GameStatisticsMainActivity main, Object adapter) {
		// Pages are found by the adapter of their list, not by position. ListView wraps its
		// adapter in a HeaderViewListAdapter once headers or footers are added, so the wrapped one
		// is compared. Child 1 is the first row below the header. If the page is not laid out this
		// returns null, which waitFor treats as not yet.
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.vpContent);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View list = pager.getChildAt(i).findViewById(R.id.lvList);
			if (list instanceof ListView && ((android.widget.HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter() == adapter) {
				return ((ListView) list).getChildAt(1);
			}
		}
		return null;
	}

	/** Waits until the overview shows the day figures that the stand-in gives for the server and channel keys. */
	private void waitForFigures(final GameStatisticsMainActivity main, String gameId, String ser, String channel) throws Exception {
		// The overview covers 30 days up to yesterday. The last entry of the active series is the
		// newest day's figure, formatted the way the row shows it.
		GameReportInfo daily = hb.getGameReport(token, gameId, DateUtil.getDateAfterDays(-30), DateUtil.getDateAfterDays(-1), "daily", ser, channel);
		final String active = NumberUtil.formatLongString("" + daily.active.lastEntry().getValue().intValue());
		// The isLoading check keeps the wait from passing on old figures that a load still running
		// would replace.
		waitFor(() -> !main.isLoading() && active.equals(text(row(main, main.mAacitveAdapter), R.id.tvDailyNum)));
	}

	@Test
	public void overviewThenAServerAndChannel() throws Exception {
		GameStatisticsMainActivity main = openOverview("501");
		waitForFigures(main, "501", "", "");
		// Today's figure comes from the analyze call, not from the daily report.
		assertEquals(hb.getGameAnalyze(token, "501").getCount(0, 100), text(row(main, main.mAacitveAdapter), R.id.tvTodayActive));
		assertEquals("仙侠奇缘", text(main, R.id.tvCurPlatfrom));
		((ViewPager) main.findViewById(R.id.vpContent)).setCurrentItem(4);
		idle(0);
		GameReportInfo daily = hb.getGameReport(token, "501", DateUtil.getDateAfterDays(-30), DateUtil.getDateAfterDays(-1), "daily", "", "");
		assertEquals(NumberUtil.formatLongString("" + daily.rechargeUser.lastEntry().getValue().intValue()),
				text(row(main, main.mRechargeUsersAdapter), R.id.tvDailyNum));

		// btnMenu starts the filter for a result, which the shadow reports along with its intent.
		main.findViewById(R.id.btnMenu).performClick();
		Intent toFilter = shadowOf(main).getNextStartedActivityForResult().intent;
		final GameServerChannelFilterActivity filter = Robolectric.buildActivity(GameServerChannelFilterActivity.class, toFilter).setup().get();
		// Each grid fills from its own request, so the server grid is awaited before a cell is
		// picked.
		waitFor(() -> filter.mGridAdapters[0].getCount() > 0);
		pick(grid(filter, 0));
		// tvChannel moves the filter to its channel page, whose grid only starts loading then.
		filter.findViewById(R.id.tvChannel).performClick();
		waitFor(() -> filter.mGridAdapters[1].getCount() > 0);
		pick(grid(filter, 1));
		// The expected keys and names are read from item 0 of each adapter.
		GameSerChannelInfo.Entry ser = (GameSerChannelInfo.Entry) filter.mGridAdapters[0].getItem(0);
		GameSerChannelInfo.Entry channel = (GameSerChannelInfo.Entry) filter.mGridAdapters[1].getItem(0);
		filter.findViewById(R.id.tvOk).performClick();
		// 21 is the result code for a confirmed server and channel.
		assertEquals(21, shadowOf(filter).getResultCode());

		// The result is fed back under the intent that started the filter. The row then names the
		// pick as "server / channel".
		shadowOf(main).receiveResult(toFilter, 21, shadowOf(filter).getResultIntent());
		waitForFigures(main, "501", ser.selectionKey, channel.selectionKey);
		assertEquals(ser.name + " / " + channel.name, text(row(main, main.mAacitveAdapter), R.id.tvServerChannel));

		// A channel found by name: the server goes back to all.
		main.findViewById(R.id.btnMenu).performClick();
		toFilter = shadowOf(main).getNextStartedActivityForResult().intent;
		final GameServerChannelFilterActivity again = Robolectric.buildActivity(GameServerChannelFilterActivity.class, toFilter).setup().get();
		// The second round goes straight to the channel page without touching the server grid.
		again.findViewById(R.id.tvChannel).performClick();
		waitFor(() -> again.mGridAdapters[1].getCount() > 0);
		((View) grid(again, 1).getParent()).findViewById(R.id.tvSearch).performClick();
		Intent toSearch = shadowOf(again).getNextStartedActivityForResult().intent;
		GameSerChannelSearchActivity search = Robolectric.buildActivity(GameSerChannelSearchActivity.class, toSearch).setup().get();
		// Typing filters the list with no button; idle lets it run before the count is read.
		search.etKeyword.setText("应用");
		ListView found = (ListView) search.findViewById(R.id.lvAppList);
		idle(0);
		assertEquals(1, found.getCount());
		found.performItemClick(found.getChildAt(0), 0, 0);
		// The search answers with 20, and the filter then finishes with 21, carrying the found
		// channel with the server reset to all.
		shadowOf(again).receiveResult(toSearch, 20, shadowOf(search).getResultIntent());
		assertEquals(21, shadowOf(again).getResultCode());
		shadowOf(main).receiveResult(toFilter, 21, shadowOf(again).getResultIntent());
		GameSerChannelInfo.Entry found0 = (GameSerChannelInfo.Entry) found.getItemAtPosition(0);
		waitForFigures(main, "501", "", found0.selectionKey);
		assertEquals("所有区服 / 应用宝", text(row(main, main.mAacitveAdapter), R.id.tvServerChannel));
	}

	private static GridView grid(GameServerChannelFilterActivity filter, int page) {
		// Grid pages are tagged with their page index as an Integer. Pages the pager has not
		// created are not found, and null is returned.
		for (int i = 0; i < filter.mPager.getChildCount(); i++) {
			View grid = filter.mPager.getChildAt(i).findViewById(R.id.gv);
			if (Integer.valueOf(page).equals(grid.getTag())) {
				return (GridView) grid;
			}
		}
		return null;
	}

	/** Taps the first cell after the grid's "all" header. */
	private static void pick(GridView grid) {
		// Taps the first position whose item id is 0, with no view passed. If no such position
		// exists nothing is tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItemId(i) == 0) {
				grid.performItemClick(null, i, 0);
				return;
			}
		}
	}

	@Test
	public void anotherGameFromAllGames() throws Exception {
		final GameStatisticsMainActivity main = openOverview("501");
		waitForFigures(main, "501", "", "");
		Intent data = filtered("501");
		// A filter is applied first, so the switch below must reset it rather than carry it over.
		main.onActivityResult(11, 21, data);
		waitForFigures(main, "501", ((GameSerChannelInfo.Entry) data.getParcelableExtra("CUR_SERVER")).selectionKey,
				((GameSerChannelInfo.Entry) data.getParcelableExtra("CUR_CHANNEL")).selectionKey);
		// rlSpinner opens a popup of recent games. Its last item opens GameListActivity for a
		// result.
		main.findViewById(R.id.rlSpinner).performClick();
		ListView recent = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		recent.performItemClick(null, recent.getCount() - 1, 0);
		Intent toList = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(GameListActivity.class.getName(), toList.getComponent().getClassName());

		final GameListActivity all = Robolectric.buildActivity(GameListActivity.class, toList).setup().get();
		// tvYeyou selects that category. Each row of lvYeyou holds a gvGames grid, and both must
		// have children before a cell is read.
		all.findViewById(R.id.tvYeyou).performClick();
		waitFor(() -> all.lvYeyou.getChildCount() > 0 && ((GridView) all.lvYeyou.getChildAt(0).findViewById(R.id.gvGames)).getChildCount() > 0);
		View cell = ((GridView) all.lvYeyou.getChildAt(0).findViewById(R.id.gvGames)).getChildAt(0);
		assertEquals("开心农场", text(cell, R.id.tvName));
		// Tapping a game's image returns 22 with that game and finishes the list.
		cell.findViewById(R.id.ivGame).performClick();
		assertEquals(22, shadowOf(all).getResultCode());
		assertTrue(all.isFinishing());

		shadowOf(main).receiveResult(toList, 22, shadowOf(all).getResultIntent());
		assertEquals("开心农场", text(main, R.id.tvCurPlatfrom));
		// the server and channel picked for the last game are not this one's
		waitForFigures(main, "505", "", "");
		assertEquals("所有区服 / 所有渠道", text(row(main, main.mAacitveAdapter), R.id.tvServerChannel));
	}

	@Test
	public void dayDetailForANewRange() throws Exception {
		GameStatisticsMainActivity main = openOverview("501");
		waitForFigures(main, "501", "", "");
		// tvForwardDetail opens the day detail for the row's metric, with one row per day of the
		// 30-day range.
		row(main, main.mAacitveAdapter).findViewById(R.id.tvForwardDetail).performClick();
		Intent toDetail = shadowOf(main).getNextStartedActivity();
		final GameQuatoDailyDetailActivity detail = Robolectric.buildActivity(GameQuatoDailyDetailActivity.class, toDetail).setup().get();
		assertEquals(30, detail.lvList.getCount());
		assertEquals("仙侠奇缘", text(detail, R.id.tvCurPlatfrom));

		detail.findViewById(R.id.ivFilter).performClick();
		Intent toDates = shadowOf(detail).getNextStartedActivityForResult().intent;
		DateFilterActivity dates = Robolectric.buildActivity(DateFilterActivity.class, toDates).setup().get();
		dates.findViewById(R.id.rlSelectStartDate).performClick();
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		// Each part of the "-"-separated date feeds the year, month and day wheels in turn. This
		// sets the start to 7 days before today.
		String[] d7 = DateUtil.getDateAfterDays(-7).split("-");
		((NumberPicker) wheel.findViewById(R.id.year)).setValue(Integer.parseInt(d7[0]));
		((NumberPicker) wheel.findViewById(R.id.month)).setValue(Integer.parseInt(d7[1]));
		((NumberPicker) wheel.findViewById(R.id.day)).setValue(Integer.parseInt(d7[2]));
		wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle lets the dialog's choice reach the activity before OK is pressed. The filter then
		// finishes with result code 1.
		idle(0);
		dates.findViewById(R.id.ivOk).performClick();
		assertEquals(1, shadowOf(dates).getResultCode());

		shadowOf(detail).receiveResult(toDates, 1, shadowOf(dates).getResultIntent());
		// From 7 days back to yesterday is 7 days inclusive, hence the 7 rows awaited below.
		final GameReportInfo week = hb.getGameReport(token, "501", DateUtil.getDateAfterDays(-7), DateUtil.getDateAfterDays(-1), "daily", "all", "all");
		waitFor(() -> detail.lvList.getCount() == 7);
		// The detail lists newest first, so the top row carries the report's last key.
		String last = week.active.lastKey();
		assertEquals(last, text(detail.lvList.getChildAt(0), R.id.tvDate));
	}
}

/*
 * Runs the calls on hb against the data behind ShellTestBase, with a sign-in before each test.
 * Dates are strings for today, yesterday, and seven and thirty days back. Hourly reports are
 * checked by summing their hour buckets with upToNow and comparing the sums with the day figures
 * of summary calls. The tests cover login, paging, app and game overviews, channel and version
 * hours, quota reports, notices, the version check, the device report and the game lists.
 */
package com.yy.hiido.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.entity.ChannelAnalyzeInfo;
import com.yy.hiido.entity.CrashInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSummaryInfo;
import com.yy.hiido.entity.IndexAnalysisInfo;
import com.yy.hiido.entity.IndexAppInfo;
import com.yy.hiido.entity.IndexGameInfo;
import com.yy.hiido.entity.LoginInfo;
import com.yy.hiido.entity.NoticeEntity;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.RetentionInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.entity.VersionAnalyzeInfo;
import com.yy.hiido.entity.VersionInfo;
import com.yy.hiido.ui.ShellTestBase;
import com.yy.hiido.util.DateUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HimaBussinessTest extends ShellTestBase {

	/**
	 * Offsets in days from today. A range from d7 to d1 spans seven days, and one from d30 to d1
	 * spans thirty.
	 */
	private final String d0 = DateUtil.getDateAfterDays(0), d1 = DateUtil.getDateAfterDays(-1);
	private final String d7 = DateUtil.getDateAfterDays(-7), d30 = DateUtil.getDateAfterDays(-30);
	/**
	 * Read once when the test object is built; every hourly count below is taken up to this hour.
	 */
	private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

	@Before
	public void signedIn() {
		// Each test needs the token from this sign-in, and login asserts that it was set.
		signIn();
	}

	/** The day's hourly figures summed up to the current hour. */
	private long upToNow(Map<String, Double> hourly, String day) {
		// Keys look like "day HH:00:00" with two-digit hours. A missing hour makes get return null
		// and the unboxing throw, so every hour up to now must be present. At 14:xx it adds 15
		// buckets, hours 0 to 14.
		double sum = 0;
		for (int h = 0; h <= hour; h++) {
			sum += hourly.get(String.format("%s %02d:00:00", day, h));
		}
		// The cast truncates; the day figures compared with it are whole numbers.
		return (long) sum;
	}

	@Test
	public void login() {
		assertNotNull(token);
		// A wrong password fails with the wrong-credentials message and gives no token.
		LoginInfo wrong = hb.reqLogin("demo", "demo12", "", "imei", "1.0.0");
		assertFalse(wrong.isSuccess());
		assertEquals("用户名或密码错误", wrong.msg);
		assertNull(wrong.getToken());

		LoginInfo inside = hb.reqLogin("admin", "admin888", "", "imei", "1.0.0");
		assertTrue(inside.isInsideUser());
		// This account also checks a dynamic code: a wrong code fails, and the expected one signs
		// in with a token that works for the next call.
		assertFalse(hb.reqLogin("admin", "admin888", "111111", "imei", "1.0.0").isSuccess());
		LoginInfo withDynamic = hb.reqLogin("admin", "admin888", "246813", "imei", "1.0.0");
		assertTrue(withDynamic.isSuccess());
		assertEquals(1, hb.getAppIndex(withDynamic.getToken(), "app", 1, null).getCode());
	}

	@Test
	public void unknownTokenGetsMinusTwo() {
		// A token the server does not know gets code -2, for app and game calls alike.
		assertEquals(-2, hb.getAppIndex("no-such-token", "permissonApps", 1, null).getCode());
		assertEquals(-2, hb.getGameIndex("no-such-token", 1, 0, null).getCode());
	}

	@Test
	public void appListInPages() {
		IndexAppInfo first = hb.getAppIndex(token, "permissonApps", 1, null);
		assertEquals(1, first.getCode());
		// Page 1 of 2 holds two apps. The first has three platform entries: the whole app, then
		// platforms 2 and 0.
		assertEquals(2, first.getTotalPage());
		assertEquals(2, first.getAppInfoList().size());
		AppInfo app = first.getAppInfoList().get(0);
		assertEquals("天天记账", app.appName);
		assertEquals(3, app.platformAppInfo.size());
		assertTrue(app.platformAppInfo.get(0).isFullPlatform());
		assertEquals("2", app.platformAppInfo.get(1).getProductPlatform());
		assertEquals("0", app.platformAppInfo.get(2).getProductPlatform());
		// Called only so that computing the weekly delta must not throw.
		app.getWeekActiveSynDelta();

		IndexAppInfo second = hb.getAppIndex(token, "app", 2, null);
		assertEquals(2, second.getCurrtPage());
		assertEquals("小说阅读", second.getAppInfoList().get(1).appName);
	}

	@Test
	public void appOverviewWithTheWholeAppSummingItsPlatforms() {
		SummaryInfo all = hb.getAppAnalyze(true, token, "天天记账");
		SummaryInfo android = hb.getAppAnalyze(false, token, "101");
		SummaryInfo ios = hb.getAppAnalyze(false, token, "102");
		assertEquals(1, all.getCode());
		// The whole app's figures are the sums of products 101 and 102, both for yesterday's new
		// users and for today's active users.
		assertEquals(Long.parseLong(android.newUsers.yestodayData) + Long.parseLong(ios.newUsers.yestodayData),
				Long.parseLong(all.newUsers.yestodayData));
		assertEquals(Integer.parseInt(android.activeUsers.todayData) + Integer.parseInt(ios.activeUsers.todayData),
				Integer.parseInt(all.activeUsers.todayData));
		assertNotNull(all.activeUsers.history.get("date"));
		assertFalse("0".equals(all.getAll(SummaryInfo.ALL_USERS)));

		ReportInfo daily = hb.getAppReport(true, token, "天天记账", d30, d1, "daily");
		// One entry per day from d30 to d1, and the entry for d1 matches the overview's yesterday
		// figure.
		assertEquals(30, daily.newUsers.size());
		assertEquals(Long.parseLong(all.newUsers.yestodayData), daily.newUsers.get(d1).longValue());
		ReportInfo hourly = hb.getAppReportHourly(false, token, "101", d7, d1, d0);
		// Three days of hours: 24 buckets each for d7 and d1, plus hours 0 to now today. At 14:xx
		// that is 48 + 15 = 63.
		assertEquals(48 + hour + 1, hourly.activeUsers.size());
		assertEquals(Long.parseLong(android.activeUsers.todayData), upToNow(hourly.activeUsers, d0));
		// The week-ago figure equals d7 summed over the same hours as today.
		assertEquals(Long.parseLong(android.activeUsers.weekSynData), upToNow(hourly.activeUsers, d7));

		Top5Info versions = hb.getTop5Version(true, token, "天天记账");
		assertEquals(5, versions.activeUsers.size());
		assertEquals("2.1.0", versions.activeUsers.get(0).name);
		assertEquals("101", versions.activeUsers.get(0).productId);
		// The top five are ordered by today's value, largest first.
		for (int i = 1; i < 5; i++) {
			assertTrue(versions.activeUsers.get(i - 1).getTodayValue() >= versions.activeUsers.get(i).getTodayValue());
		}
		Top5Info channels = hb.getTop5Channel(false, token, "102");
		assertEquals("官网", channels.newUsers.get(0).name);
		assertEquals("102", channels.newUsers.get(4).productId);
	}

	@Test
	public void channelAndVersionListsWithTheirHourlyFigures() {
		ChannelAnalyzeInfo channels = hb.getChannelHourData(token, "101", 1, "channel");
		// Six channels in pages of four: page 1 holds 4 and page 2 the other 2.
		assertEquals(2, channels.totalPage);
		assertEquals(4, channels.list.size());
		assertEquals(2, hb.getChannelHourData(token, "101", 2, "channel").list.size());
		ChannelAnalyzeInfo.ChannelAnalyzeEntry top = channels.list.get(0);
		assertEquals("官网", top.name);
		// The channel's base64 picks it in the hour report with the version slot empty; the
		// version query below does the reverse.
		ReportInfo hours = hb.getReportHour(token, "101", top.base64, "", "new_users");
		assertEquals(Long.parseLong(top.newUsers), upToNow(hours.newUsers, d0));
		assertEquals(Long.parseLong(top.yesterdayNewUsers), upToNow(hours.newUsers, d1));
		assertEquals(Long.parseLong(top.weekNewUsers), upToNow(hours.newUsers, d7));

		VersionAnalyzeInfo versions = hb.getVersionHourData(token, "天天记账", 1, "ver");
		VersionAnalyzeInfo.VersionAnalyzeEntry ver = versions.list.get(0);
		assertEquals("2.1.0", ver.name);
		hours = hb.getReportHour(token, "天天记账", "", ver.base64, "active_users");
		assertEquals(Long.parseLong(ver.activeUsers), upToNow(hours.activeUsers, d0));
		assertEquals(Long.parseLong(ver.yesterdayActiveUsers), upToNow(hours.activeUsers, d1));
	}

	@Test
	public void sixQuotaReportsOverADateRange() {
		// Each of these reports has one entry per day from d7 to d1.
		assertEquals(7, hb.getReportTime(token, "101", d7, d1).entrys.size());
		assertEquals(7, hb.getFrequency(token, "101", d7, d1).entrys.size());
		assertEquals(7, hb.getDistibute(token, "101", d7, d1).entrys.size());
		assertEquals(7, hb.getPage(token, "101", d7, d1).entrys.size());
		CrashInfo crash = hb.getCrash(token, "天天记账", d7, d1);
		CrashInfo.CrashEntry day = crash.entrys.get(6);
		assertEquals(d1, day.date);
		// The crash rate is crashes per start, checked to four decimal places.
		assertEquals(day.crashCount / (double) day.startCount, day.crash, 1e-4);
		RetentionInfo retention = hb.getRetention(token, "101", d7, d1);
		assertEquals(d1, retention.entrys.get(0).date);
		// Entries run newest first. For d1 the next day is not known yet and shows "-". The entry
		// for d7 has a one-day percentage, but its seven-day figure is still "-".
		assertEquals("-", retention.entrys.get(0).one);
		assertTrue(retention.entrys.get(6).one.endsWith("%"));
		assertEquals("-", retention.entrys.get(6).seven);
	}

	@Test
	public void noticesAndTheDelayNotice() {
		List<NoticeEntity.NoticeInfo> notices = hb.getUserNotice(token).getNoticeInfos();
		assertEquals(3, notices.size());
		assertEquals("游戏分析上线", notices.get(0).getTitle());
		assertEquals("系统消息", notices.get(0).getMsgType());
		// The delay notice comes back as type 1 with its text in name.
		ReportParams delay = hb.getTimeDelayNotice(token);
		assertEquals(1, delay.getType());
		assertEquals("今日数据延迟约1小时，请稍后查看", delay.getName());
	}

	@Test
	public void versionCheckOffersANewerVersion() {
		VersionInfo info = hb.checkVersion(token);
		assertEquals(1, info.getCode());
		// The offered version name must sort after 1.0.0 when compared as strings.
		assertTrue("1.0.0".compareTo(info.versionName) < 0);
		assertEquals(2, info.versionCode);
		assertTrue(info.url.endsWith(".apk"));
	}

	@Test
	public void testDeviceReport() {
		assertTrue(hb.reportTestDeviceInfo(token, "Pixel-1a2b3c4d", "imei", "mac", "{\"p\":1}").isSuccess());
		// The same report with an empty detail string is refused.
		assertFalse(hb.reportTestDeviceInfo(token, "Pixel-1a2b3c4d", "imei", "mac", "").isSuccess());
	}

	@Test
	public void gameListByTypeAndPageAndByName() {
		IndexAnalysisInfo all = hb.getGameIndex(token, 1, 0, null);
		// All game types give three pages of two games. Type 3 starts with a different game, and
		// type 2 fits on one page where every game shares one type name.
		assertEquals(3, all.getTotalPage());
		assertEquals(2, all.getAnalysisInfoList().size());
		AnalysisInfo first = all.getAnalysisInfoList().get(0);
		assertEquals("仙侠奇缘", first.gameBaseInfo.name);
		assertTrue(first.getTodayData("rechargeMoney") > 0);
		first.getDiffWeekSynData("registerUsers");
		assertEquals("开心农场", hb.getGameIndex(token, 3, 0, null).getAnalysisInfoList().get(0).gameBaseInfo.name);

		IndexAnalysisInfo pc = hb.getGameIndex(token, 1, 2, null);
		assertEquals(1, pc.getTotalPage());
		for (AnalysisInfo game : pc.getAnalysisInfoList()) {
			assertEquals("端游", game.gameBaseInfo.gameTypeName);
		}
		// A name fragment narrows the list to the one matching game, id 504.
		IndexAnalysisInfo byName = hb.getGameIndex(token, 1, 0, "江湖");
		assertEquals(1, byName.getAnalysisInfoList().size());
		assertEquals("504", byName.getAnalysisInfoList().get(0).gameBaseInfo.id);
		assertEquals(3, hb.getGameChannel(token, 1).getTotalPage());
	}

	@Test
	public void gameOverviewWithAServerAndChannel() {
		// The selection keys of game 501's first server and first channel pick one slice, passed
		// where "all" goes otherwise.
		String ser = hb.getGameServerInfo(token, "501").entrys.get(0).selectionKey;
		String channel = hb.getGameChannelInfo(token, "501").entrys.get(0).selectionKey;
		GameSummaryInfo summary = hb.getGameAnalyze(token, "501");
		assertEquals(1, summary.getCode());
		GameReportInfo all = hb.getGameReport(token, "501", d30, d1, "daily", "all", "all");
		assertEquals(30, all.active.size());
		assertEquals(Long.parseLong(summary.activeUsers.yestodayData), all.active.get(d1).longValue());
		GameReportInfo one = hb.getGameReport(token, "501", d30, d1, "daily", ser, channel);
		// That one server and channel had fewer recharges yesterday than the whole game.
		assertTrue(one.rechargeCount.get(d1) < all.rechargeCount.get(d1));

		GameReportInfo hourly = hb.getGameReportHourly(token, "501", ser, channel);
		// The same count as the app hourly report: 48 buckets plus hours 0 to now.
		assertEquals(48 + hour + 1, hourly.createRoles.size());
		double sum = 0;
		for (Map.Entry<String, Double> e : hourly.createRoles.entrySet()) {
			// Only d1's buckets are summed, which gives the full day, and it must equal the daily
			// report's figure for that slice.
			sum += e.getKey().startsWith(d1) ? e.getValue() : 0;
		}
		assertEquals(one.createRoles.get(d1), sum, 0);
	}

	@Test
	public void allGamesByType() {
		IndexGameInfo info = hb.getGameProductAllGame(token);
		assertEquals(1, info.getCode());
		List<String> mobile = new ArrayList<String>();
		// Games come grouped by first pinyin letter. Joining each letter with its game names gives
		// the expected list in group order.
		for (IndexGameInfo.GameListItemInfo group : info.getAllGamesInfo().get("shouyou").getPyGamesList()) {
			for (GameBaseInfo game : group.getGamesList()) {
				mobile.add(group.getFirstPY() + game.name);
			}
		}
		assertEquals("[S三国战记, X仙侠奇缘]", mobile.toString());
		assertEquals(2, info.getAllGamesInfo().get("duanyou").getPyGamesList().size());
		assertEquals("开心农场", info.getAllGamesInfo().get("yeyou").getPyGamesList().get(0).getGamesList().get(0).name);
	}

	@Test
	public void aGamesServersAndChannels() {
		GameSerChannelInfo servers = hb.getGameServerInfo(token, "503");
		assertEquals(2, servers.entrys.size());
		assertEquals("龙城一区", servers.entrys.get(0).name);
		GameSerChannelInfo channels = hb.getGameChannelInfo(token, "503");
		assertEquals("网吧", channels.entrys.get(1).name);
		assertEquals("503-2", channels.entrys.get(1).id);
		assertFalse(channels.entrys.get(1).selectionKey.isEmpty());
	}
}

/*
 * Drives MainActivity and the screens its tabs lead to. Each test signs in through main(tab), then
 * follows started intents with next(), so every screen is built from the intent the previous one
 * really sent. waitFor lets the server's answers arrive before the test asserts. rows counts a
 * header-wrapped list's own rows, and dialog waits for an alert with a given message.
 */
package com.yy.hiido.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.ui.activity.AboutActivity;
import com.yy.hiido.ui.activity.AppSearchActivity;
import com.yy.hiido.ui.activity.FeedBackActivity;
import com.yy.hiido.ui.activity.LoginActivity;
import com.yy.hiido.ui.activity.MainActivity;
import com.yy.hiido.ui.activity.MsgMainActivity;
import com.yy.hiido.ui.activity.RegTestInformationActivity;
import com.yy.hiido.ui.activity.UserRuleActivity;
import com.yy.hiido.ui.activity.WelActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreensTest extends ShellTestBase {

	/**
	 * signIn runs before the activity is built, so the token is already on the application when
	 * MainActivity is created.
	 */
	private MainActivity main(int tab) {
		signIn();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, tab);
		return m;
	}

	private static int rows(ListView lv) {
		// Returns -1 while no adapter is set, so waitFor conditions stay false instead of
		// throwing; otherwise it unwraps the HeaderViewListAdapter so header and footer views are
		// not counted.
		return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static AlertDialog dialog(String message) throws Exception {
		// Joining with an empty string turns a null message into the text "null" instead of
		// throwing, so the wait goes on until an alert with exactly this message is the latest
		// one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theTabsSwitch() {
		MainActivity m = main(R.id.rbMsg);
		FragmentTabHost host = (FragmentTabHost) m.findViewById(android.R.id.tabhost);
		assertEquals("TAB_MSG", host.getCurrentTabTag());
		assertTrue(m.findViewById(R.id.lvMsgist).isShown());
		click(m, R.id.rbSetting);
		assertEquals("TAB_SETTING", host.getCurrentTabTag());
		assertTrue(m.findViewById(R.id.btnLogout).isShown());
		// Once another tab is current, the message list is no longer in the hierarchy at all, not
		// just hidden.
		assertNull(m.findViewById(R.id.lvMsgist));
		click(m, R.id.rbProduct);
		assertEquals("TAB_PRODUCT", host.getCurrentTabTag());
		assertTrue(m.findViewById(R.id.btnSearch).isShown());
	}

	@Test
	public void productsShowTheAppsOrTheGamesAndSearchTheShownOnes() throws Exception {
		MainActivity m = main(R.id.rbProduct);
		ListView apps = (ListView) m.findViewById(R.id.lvAppList);
		waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 2);
		click(m, R.id.rbGame);
		// The game list is a fragment tagged game; switching to it hides the app list, and
		// switching back hides the fragment rather than removing it.
		Fragment games = m.getSupportFragmentManager().findFragmentByTag("game");
		assertTrue(games.isVisible());
		assertFalse(apps.isShown());
		click(m, R.id.rbApp);
		assertTrue(apps.isShown());
		assertTrue(games.isHidden());
		click(m, R.id.btnSearch);
		assertEquals(AppSearchActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDelayBannerShowsTheServersText() throws Exception {
		MainActivity m = main(R.id.rbProduct);
		// The notice bar is shown only after the server answers, so the test waits for it before
		// reading the text.
		waitFor(() -> m.findViewById(R.id.llTimeDelayNotice).isShown());
		assertEquals("今日数据延迟约1小时，请稍后查看", text(m, R.id.tvTimeDelayNotice));
	}

	@Test
	public void theMessageRowOpensEveryNotice() throws Exception {
		MainActivity m = main(R.id.rbMsg);
		ListView lv = (ListView) m.findViewById(R.id.lvMsgist);
		// The server sends three message rows; more than three children means the header and all
		// three rows are laid out.
		waitFor(() -> rows(lv) == 3 && lv.getChildCount() > 3);
		View row = lv.getChildAt(1);
		assertEquals("系统消息", ((TextView) row.findViewById(R.id.tvMsgType)).getText().toString());
		assertEquals("游戏分析上线", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		// Clicking the row opens MsgMainActivity for that message type, which lists all three
		// notices.
		lv.performItemClick(row, 1, lv.getItemIdAtPosition(1));
		MsgMainActivity all = next(m, MsgMainActivity.class);
		assertEquals("系统消息", text(all, R.id.tvMsgType));
		assertEquals(3, rows((ListView) all.findViewById(R.id.lvMsgist)));
	}

	@Test
	public void aScannedRegistrationIsReported() throws Exception {
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.rlTestReg);
		CaptureActivity scanner = next(m, CaptureActivity.class);
		// The capture screen's content holds a form whose first child is a text field for the
		// scanned result and whose second child submits it, so the test types the code instead of
		// scanning.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("https://m.stats.example/reg?param=ab12cd");
		form.getChildAt(1).performClick();
		// idle(0) runs the submit's posted work, so the registration screen is started before
		// next() looks for it.
		idle(0);
		RegTestInformationActivity reg = next(scanner, RegTestInformationActivity.class);
		waitFor(() -> "测试设备信息上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(reg, R.id.tvProduct).startsWith(android.os.Build.MODEL + "-"));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.rlFeedback);
		FeedBackActivity f = next(m, FeedBackActivity.class);
		click(f, R.id.ivOk);
		// An empty feedback is refused by a toast before anything is sent.
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.etFeedBack)).setText("图表很清楚");
		click(f, R.id.ivOk);
		// The screen finishes after the server accepts, and the dialog shown while sending must be
		// dismissed by then.
		waitFor(f::isFinishing);
		assertEquals("提交成功，感谢你的宝贵意见!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutShowsTheVersionAndTheRules() {
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.rlAbout);
		AboutActivity a = next(m, AboutActivity.class);
		assertEquals("版本:1.0.0", text(a, R.id.tvVersion));
		click(a, R.id.tvRule);
		UserRuleActivity rules = next(a, UserRuleActivity.class);
		click(rules, R.id.btnBack);
		assertTrue(rules.isFinishing());
	}

	@Test
	public void theWelcomeFromSettingsJustCloses() {
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.rlWel);
		WelActivity wel = next(m, WelActivity.class);
		// Two seconds after it opens from settings, the welcome finishes without starting any
		// screen, unlike the launch path in StartLoginTest that goes on to the login.
		idle(2000);
		assertTrue(wel.isFinishing());
		assertNull(shadowOf(wel).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedToInstall() throws Exception {
		// 1.10.0 is newer than the 1.9.0 installed, part by part
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.rlCheckVersion);
		// Confirming the update dialog enqueues a download, and idle(0) lets that happen before
		// the DownloadManager is queried.
		dialog("当前有新版本：V1.10.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Cursor c = ((DownloadManager) m.getSystemService(DownloadManager.class)).query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/HiidoMobile_V1.10.0.apk"));
		// The completion broadcast carries the id of the queued download; it leads the app to
		// start an installer intent for the file in the app's temp directory.
		m.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
		idle(0);
		Intent install = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(app.getTempDir() + "HiidoMobile_V1.10.0.apk", install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void logoutReturnsToTheLoginAndForgetsTheToken() throws Exception {
		MainActivity m = main(R.id.rbSetting);
		click(m, R.id.btnLogout);
		// Logout asks for confirmation first; the positive button clears the token, finishes the
		// main screen and starts the login.
		dialog("确定退出当前帐号吗?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNull(app.getToken());
		assertTrue(m.isFinishing());
		LoginActivity login = next(m, LoginActivity.class);
		assertFalse(login.isFinishing());
	}
}

/*
 * Covers the launch path and LoginActivity against the StandInServer: the welcome leading to the
 * login, fields checked before any request, a refused login, an account that needs a six-digit
 * dynamic code, and a kept token that skips the login. login() builds a fresh LoginActivity each
 * time, fills both fields and presses the button. answerDialog and opensMain wait for the
 * request's outcome.
 */
package com.yy.hiido.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.yy.hiido.R;
import com.yy.hiido.ui.activity.LoginActivity;
import com.yy.hiido.ui.activity.MainActivity;
import com.yy.hiido.ui.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends ShellTestBase {

	private LoginActivity login(String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.tvName)).setText(name);
		((EditText) a.findViewById(R.id.tvPwd)).setText(pwd);
		click(a, R.id.btnLogin);
		return a;
	}

	/** The dialog that follows the login's progress dialog. */
	private static AlertDialog answerDialog() throws Exception {
		// ProgressDialog extends AlertDialog, so the latest alert can be the progress dialog shown
		// during the request; the wait skips it until the answer dialog arrives.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void opensMain(LoginActivity a) throws Exception {
		// peekNextStartedActivity leaves the intent in place for the getNextStartedActivity check
		// that follows.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void startShowsTheWelcomeThenTheLogin() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelActivity wel = Robolectric.buildActivity(WelActivity.class, launch).setup().get();
		// Nothing is started after one second and the login is started by the second, so the
		// welcome's delay lies between one and two seconds.
		idle(1000);
		assertNull(shadowOf(wel).peekNextStartedActivity());
		idle(1000);
		LoginActivity login = next(wel, LoginActivity.class);
		assertTrue(wel.isFinishing());
		assertEquals("版本:V1.0.0", text(login, R.id.tvVersion));
	}

	@Test
	public void emptyFieldsAreRefused() {
		login("", "demo123");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		login("demo", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		// No alert at all, not even a progress dialog, shows that neither empty field led to a
		// request.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		LoginActivity a = login("demo", "wrong");
		AlertDialog d = answerDialog();
		assertEquals("用户名或密码错误", shadowOf(d).getMessage().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(app.getToken());
	}

	@Test
	public void dynamicPasswordIsAskedForThenLoggedIn() throws Exception {
		LoginActivity a = login("admin", "admin888");
		Dialog d = answerDialog();
		EditText et = (EditText) d.findViewById(R.id.etDynamicToken);
		// An empty code and a four-digit code are each refused by a toast while the dialog stays
		// open; six digits close it and complete the login.
		d.findViewById(R.id.tvOk).performClick();
		assertEquals("请输入动态口令", ShadowToast.getTextOfLatestToast());
		et.setText("2468");
		d.findViewById(R.id.tvOk).performClick();
		assertEquals("动态口令由6位数据字组成", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		et.setText("246813");
		d.findViewById(R.id.tvOk).performClick();
		assertFalse(d.isShowing());
		opensMain(a);
		assertNotNull(app.getToken());
	}

	@Test
	public void successOpensMainAndTheKeptTokenSkipsTheLoginNextTime() throws Exception {
		opensMain(login("demo", "demo123"));
		assertNotNull(app.getToken());
		// A second LoginActivity finds the kept token and goes on to the main screen without any
		// input.
		opensMain(Robolectric.buildActivity(LoginActivity.class).setup().get());
		// a token whose key does not match this device is not taken
		app.setTokenKey("0");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}

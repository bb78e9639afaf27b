/*
 * Base for the screen tests. Before each test it starts a StandInServer and points the app at it
 * through the hiido.host system property. After the test it stops the server and clears the
 * property, so no later test reaches a stopped port. Subclasses drive screens by advancing the
 * Robolectric main looper with idle, click and waitFor, and follow screen changes with next and
 * open.
 */
package com.yy.hiido.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Tests against the stand-in server on 127.0.0.1, with the waiting a user does while a screen loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {

	protected StandInServer server;
	protected HiidoApplication app;
	protected final HimaBussiness hb = new HimaBussiness();
	/** The token of the signed-in user. */
	protected String token;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed, and the port actually in use is read back with getPort for the host
		// property.
		server = StandInServer.start(0);
		System.setProperty("hiido.host", "127.0.0.1:" + server.getPort());
		app = (HiidoApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("hiido.host");
	}

	/** Lets time pass on the main thread until the condition holds; background tasks answer through it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is fifteen seconds of real time. Each round advances the main looper by 20 ms
		// and sleeps 10 ms so requests on other threads can answer. A condition already true
		// returns without moving the clock.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(0);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Builds the screen the activity started, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so a second next() for the same start finds
		// nothing and fails the assertion.
		return open(expected, shadowOf(from).getNextStartedActivity());
	}

	/** Builds the screen of the given intent, which must be the expected one. */
	protected static <T extends Activity> T open(Class<T> expected, Intent intent) {
		// The null check comes first, so a missing start fails with this message rather than a
		// NullPointerException.
		assertTrue("expected " + expected.getSimpleName() + ", got " + intent, intent != null
				&& expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Signs in as the stand-in's plain user, the way LoginActivity keeps the token. */
	protected void signIn() {
		// The login goes straight through HimaBussiness with the third and fourth arguments empty;
		// the token is also kept in the field for tests that call hb themselves.
		token = hb.reqLogin("demo", "demo123", "", "", "1.0.0").getToken();
		app.setToken(token);
	}
}

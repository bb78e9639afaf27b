/*
 * Checks that the application keeps its token and token key across a process restart. restart
 * builds a new HiidoApplication on the same base context and runs onCreate, so what one instance
 * stored must be read back by the next. The test then clears the token and expects a third
 * instance to see null.
 */
package com.yy.hiido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiidoApplicationTest {

	/** A new application object on the same storage, as after the process was restarted. */
	private static HiidoApplication restart(final Context base) {
		// The instance initializer attaches the base context before onCreate, in the order the
		// framework uses.
		HiidoApplication app = new HiidoApplication() {
			{
				attachBaseContext(base);
			}
		};
		app.onCreate();
		return app;
	}

	@Test
	public void tokenAndKeySurviveARestartAndLogoutForgetsTheToken() {
		HiidoApplication app = (HiidoApplication) RuntimeEnvironment.getApplication();
		app.setToken("T-1");
		app.setTokenKey("K-1");

		HiidoApplication restarted = restart(app.getBaseContext());
		assertEquals("T-1", restarted.getToken());
		assertEquals("K-1", restarted.getTokenKey());

		restarted.setToken(null);
		assertNull(restart(app.getBaseContext()).getToken());
	}
}

/*
 * Walks the launch path the way a user would, building each screen from the intent the previous
 * one started, and saves a picture after each step. The shot counter numbers the files in order.
 * NATIVE graphics mode makes drawing on the Canvas produce real pixels.
 */
package com.yy.hiido.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yy.hiido.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher against the stand-in server and writes each screen it
 * shows to target/screen-N.png: the welcome, the login, and the main screen once the stand-in's user "demo" has
 * signed in. Not one of the suite's tests (its name does not end in Test); run it with
 * mvn -B test -Dtest=StartScreen
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends ShellTestBase {

	private int shot;

	/**
	 * Builds whatever screen the intent names and makes it visible, so its window is laid out with
	 * a size; asSubclass fails at once if the named class is not an Activity.
	 */
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().visible().get();
	}

	private void shoot(Activity a) throws Exception {
		idle(100);
		View v = a.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, which is why open makes the screen
		// visible before it is drawn.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// The counter is incremented first, so the first file is screen-1.png.
		String file = "target/screen-" + (++shot) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(a.getClass().getSimpleName() + " -> " + file);
	}

	private static Intent started(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		Activity wel = open(launch);
		shoot(wel);
		Activity login = open(started(wel));
		shoot(login);
		((EditText) login.findViewById(R.id.tvName)).setText("demo");
		((EditText) login.findViewById(R.id.tvPwd)).setText("demo123");
		click(login, R.id.btnLogin);
		Activity main = open(started(login));
		ListView apps = (ListView) main.findViewById(R.id.lvAppList);
		// The main screen is saved only once both the delay notice and the app list have loaded,
		// so the picture shows server data.
		waitFor(() -> main.findViewById(R.id.llTimeDelayNotice).isShown() && apps.getAdapter() != null
				&& apps.getAdapter().getCount() > 2);
		shoot(main);
	}
}

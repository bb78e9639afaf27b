/*
 * Hosts AppListFragment alone in a bare FragmentActivity, with the same appType value the tests
 * pass to hb.getAppIndex, and checks it against the StandInServer. It covers two apps per page, a
 * footer that loads the next page until nothing is left, a refresh back to page one, the search
 * screen it opens, and an expired token. Expected values are read through hb, so they match the
 * server's data.
 */
package com.yy.hiido.ui.activity;

import static com.yy.hiido.ui.activity.AppScreensTest.APP;
import static com.yy.hiido.ui.activity.AppScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.ShellTestBase;
import com.yy.hiido.ui.fragment.AppListFragment;
import com.yy.hiido.ui.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The app list against the stand-in server: its pages, its search, and an expired token. */
public class AppListTest extends ShellTestBase {

	@Before
	public void signedIn() {
		signIn();
	}

	AppListFragment appList() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AppListFragment list = new AppListFragment();
		Bundle args = new Bundle();
		args.putString("appType", "permissonApps");
		list.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "app").commit();
		// One second of looper time lets the commit run and the fragment create its view before
		// the tests look it up.
		idle(1000);
		return list;
	}

	@Test
	public void appListLoadsPageByPageAndItsSearchOpensAnApp() throws Exception {
		AppListFragment fragment = appList();
		final XListView list = (XListView) fragment.getActivity().findViewById(R.id.lvAppList);
		waitFor(() -> texts(list, R.id.tvProductName).equals(Arrays.asList(APP, "云相册")));
		// The first app of page one, fetched directly, gives the today-active figure that the
		// first row must show.
		AppInfo first = hb.getAppIndex(token, "permissonApps", 1, null).getAppInfoList().get(0);
		assertEquals(first.getTodayActiveData(), texts(list, R.id.tvTodayActive).get(0));
		list.performItemClick(list.getChildAt(3), 3, 2);
		Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), opened.getComponent().getClassName());
		// The opened app's platforms travel in the PlatformAppInfo extra; this app has three.
		assertEquals(3, opened.getParcelableArrayListExtra("PlatformAppInfo").size());
		list.getmFooterView().performClick();
		waitFor(() -> texts(list, R.id.tvProductName).size() == 4);
		assertEquals(Arrays.asList(APP, "云相册", "快跑地图", "小说阅读"), texts(list, R.id.tvProductName));
		list.getmFooterView().performClick();
		idle(1000);
		// A third press finds nothing more, and the footer hint shows the no-more-data text.
		assertEquals("没有更多数据了", list.getmFooterView().getmHintView().getText().toString());
		// the product tab's refresh button starts again from the first page
		fragment.onRefleshStart();
		waitFor(() -> texts(list, R.id.tvProductName).equals(Arrays.asList(APP, "云相册")));
		list.getmFooterView().performClick();
		waitFor(() -> texts(list, R.id.tvProductName).size() == 4);

		AppScreensTest.click(list, R.id.vSearchItem);
		AppSearchActivity search = next(fragment.getActivity(), AppSearchActivity.class);
		ListView found = (ListView) search.findViewById(R.id.lvAppList);
		// The search screen starts with all four apps loaded so far, and typing a keyword narrows
		// its list to the matching name once the looper runs.
		assertEquals(4, found.getCount());
		((TextView) search.findViewById(R.id.etKeyword)).setText("相册");
		idle(1000);
		assertEquals(Arrays.asList("云相册"), texts(found, R.id.tvProductName));
		found.performItemClick(found.getChildAt(0), 0, 0);
		Intent app = shadowOf(search).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), app.getComponent().getClassName());
		ArrayList<PlatformAppInfo> platforms = app.getParcelableArrayListExtra("PlatformAppInfo");
		assertEquals("201", platforms.get(1).getId());
	}

	@Test
	public void anExpiredTokenSendsTheUserBackToLogin() throws Exception {
		app.setToken("expired");
		final AppListFragment fragment = appList();
		// When the server does not accept the token, the host finishes, starts LoginActivity and
		// the token on the application is cleared.
		waitFor(() -> fragment.getActivity().isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, app.getToken());
	}
}

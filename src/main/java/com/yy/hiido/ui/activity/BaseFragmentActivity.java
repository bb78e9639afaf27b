/*
 * Base for fragment activities that reports each resume and pause to HiidoSDK and the
 * SessionManager, as BaseActivity does, but keeps no token.
 */
package com.yy.hiido.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.yy.session.core.SessionManager;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.HiidoSDK.PageActionReportOption;

public class BaseFragmentActivity extends FragmentActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().onResume(0, this);
		SessionManager.getInstance().activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(this, PageActionReportOption.REPORT_ON_FUTURE_RESUME);
		SessionManager.getInstance().activityPaused(this);
	}
	
}

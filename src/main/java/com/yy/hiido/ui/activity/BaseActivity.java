/*
 * Base for plain activities. On creation it reads the login token from the application object,
 * which must be a HiidoApplication. On each resume and pause it reports the page to HiidoSDK and
 * to the SessionManager.
 */
package com.yy.hiido.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yy.session.core.SessionManager;
import com.yy.hiido.HiidoApplication;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.HiidoSDK.PageActionReportOption;

public class BaseActivity extends Activity {
	
	protected String mToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToken = ((HiidoApplication)getApplicationContext()).getToken();
	}
	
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

/*
 * Shows the welcome layout for SHOW_TIME, then either opens the login screen on a normal start or
 * just closes when isFromSetting is true.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yy.hiido.R;

/**
 * 欢迎页：启动时显示片刻后进入登录页；从设置页打开时显示片刻后关闭
 */
public class WelActivity extends BaseActivity {

	/**
	 * In milliseconds, so two seconds.
	 */
	private static final long SHOW_TIME = 2000;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wel);
		final boolean isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isFromSetting) {
					startActivity(new Intent(WelActivity.this, LoginActivity.class));
				}
				finish();
			}
		}, SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending runnable, so leaving early neither opens the login screen nor finishes
		// a second time.
		handler.removeCallbacksAndMessages(null);
	}
}

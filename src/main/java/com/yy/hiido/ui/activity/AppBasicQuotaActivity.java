/*
 * Hosts a single AppBasicQuotaFragment that shows a game's basic quota for a date range across
 * platforms. onCreate reads the platform list, current platform, quota and from/to dates from the
 * launching intent. It titles the screen with the date range. It then forwards the same values
 * under the same keys to the fragment, adding HAS_PLATFORM_TABS set to false.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.fragment.AppBasicQuotaFragment;

import java.util.ArrayList;

/****
 * 各平台游戏基础指标详情
 */
public class AppBasicQuotaActivity extends FragmentActivity {

	/***
	 * 游戏列表
	 */
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	private PlatformAppInfo mCurPlatformAppInfo;
	private int quota;
	private String from;
	private String to;
	private TextView tvTitle;
	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_basic_quato_activity);
		btnBack = findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		Intent intent = getIntent();
		mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
		// A missing QUOTA extra becomes -1 and is passed on unchanged.
		quota = intent.getIntExtra("QUOTA", -1);
		from = intent.getStringExtra("FROM");
		to = intent.getStringExtra("TO");
		// A missing date appears as the text "null" in the title.
		tvTitle.setText(from + "至" + to);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppBasicQuotaActivity.this.finish();
			}
		});
		// This runs only on a fresh start. After recreation the fragment manager restores the
		// existing fragment with its saved arguments, so adding another would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.container, newAppBasicQuotaFragment());
			fragmentTransaction.commit();// 提交事务
		}
	}

	private AppBasicQuotaFragment newAppBasicQuotaFragment() {
		AppBasicQuotaFragment fragment = new AppBasicQuotaFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("PLATFORM_LIST", mPlatformAppInfos);
		bundle.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
		bundle.putInt("QUOTA", quota);
		bundle.putString("FROM", from);
		bundle.putString("TO", to);
		bundle.putBoolean("HAS_PLATFORM_TABS", false);
		fragment.setArguments(bundle);
		return fragment;
	}
}

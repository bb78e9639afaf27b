/*
 * Reads the current platform, the platform list, the quota and the FROM/TO strings from the
 * intent, shows the range as the title, and hosts one fragment built from these values. The
 * fragment is added only on first creation, because when savedInstanceState is present the
 * fragment manager restores the earlier fragment.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.ui.fragment.BaseQuatoFragment;
import com.yy.hiido.ui.fragment.CrashFragment;
import com.yy.hiido.ui.fragment.ReportTimeFragment;

import java.util.ArrayList;

/**
 * Shows the line fragment of the quota passed in the intent (1 usage time, 5 crashes) for the
 * platform and date range passed with it.
 */
public class AppQuotaAnalysisLineActivity extends FragmentActivity {
	private View btnBack;
	private TextView tvTitle;

	private PlatformAppInfo mCurPlatformAppInfo;
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	private String from,to;
	private int quota;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_quato_analysis_line_activity);
		btnBack = findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		Intent intent = getIntent();
		mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
		// A missing QUOTA reads as -1 and falls to the default branch of
		// newAppQuotaAnalysisLineFragment.
		quota = intent.getIntExtra("QUOTA",-1);
		from = intent.getStringExtra("FROM");
		to = intent.getStringExtra("TO");
		
		// A missing FROM or TO appears as the text null in the title, because of string
		// concatenation.
		tvTitle.setText(from+"至"+to);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.container, newAppQuotaAnalysisLineFragment());
			ft.commit();
		}
	}

	private BaseQuatoFragment newAppQuotaAnalysisLineFragment() {
		// Only Q_CRASH yields CrashFragment; any other value, a missing -1 included, yields
		// ReportTimeFragment. HAS_PLATFORM_TABS is passed as false, unlike the trend screens of
		// AppMainActivity.
		BaseQuatoFragment fragment = quota == QuotaInfo.Q_CRASH ? new CrashFragment() : new ReportTimeFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("PLATFORM_LIST", mPlatformAppInfos);
		args.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
		args.putInt("QUOTA", quota);
		args.putString("FROM", from);
		args.putString("TO", to);
		args.putBoolean("HAS_PLATFORM_TABS", false);
		fragment.setArguments(args);
		return fragment;
	}

}

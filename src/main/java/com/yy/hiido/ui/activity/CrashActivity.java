/*
 * Shows the date range from the intent as the title and hosts a CrashFragment in R.id.container,
 * passing on the intent's platform list, current platform, quota and range as the fragment's
 * arguments.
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
import com.yy.hiido.ui.fragment.CrashFragment;

import java.util.ArrayList;

public class CrashActivity extends FragmentActivity {
	
	private View btnBack;
	
	private TextView tvTitle;


	private String from;
	private String to;
	private int quota;
	
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	private PlatformAppInfo mCurPlatformAppInfo;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_quato_analysis_line_activity);
		
		btnBack = findViewById(R.id.btnBack);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		Intent intent = getIntent();
		mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");

		// A missing QUOTA arrives as -1 and is forwarded unchanged.
		quota = intent.getIntExtra("QUOTA",-1);

		from = intent.getStringExtra("FROM");
		to = intent.getStringExtra("TO");

		// A missing FROM or TO appears as the text null in the title, because of string
		// concatenation.
		tvTitle.setText(from+"至"+to);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// After recreation the fragment manager restores the fragment already added, so adding it
		// only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
		 
			transaction.add(R.id.container,newCrashFragment());

			transaction.commit();
		}
	}
	
	private CrashFragment newCrashFragment() {
		// The keys match the ones this activity read from its intent, except HAS_PLATFORM_TABS,
		// which is always false here.
		CrashFragment crashFragment = new CrashFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("PLATFORM_LIST", mPlatformAppInfos);
		bundle.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
		bundle.putInt("QUOTA",quota);
		bundle.putString("FROM", from);
		bundle.putString("TO", to);
		bundle.putBoolean("HAS_PLATFORM_TABS",false);
		crashFragment.setArguments(bundle);
		return crashFragment;
	}
	
	
	
	
}

/*
 * Shows the distribution analysis for one date range inside a single fragment container. onCreate
 * takes the platform, platform list, quota, FROM and TO extras and titles the screen "from至to". It
 * then hands the same values to a new DistibuteFragment as arguments, adding HAS_PLATFORM_TABS set
 * to false.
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
import com.yy.hiido.ui.fragment.DistibuteFragment;

import java.util.ArrayList;

/**
 * 分布
 * 
 */
public class DistibuteActivity extends FragmentActivity {
	private TextView tvTitle;
	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_quato_analysis_line_activity);
		btnBack = findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		Intent intent = getIntent();
		mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
		mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
		// A missing QUOTA extra leaves -1 here and in the fragment arguments.
		quota = intent.getIntExtra("QUOTA", -1);
		from = intent.getStringExtra("FROM");
		to = intent.getStringExtra("TO");
		tvTitle.setText(from + "至" + to);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only a first launch adds the fragment. After re-creation the fragment manager restores
		// the one already attached, and adding it again would stack a second copy in the
		// container.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.container, newDistibuteFragment());
			ft.commit();
		}
	}

	private DistibuteFragment newDistibuteFragment() {
		DistibuteFragment fragment = new DistibuteFragment();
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

	private int quota;
	private ArrayList<PlatformAppInfo> mPlatformAppInfos;
	private PlatformAppInfo mCurPlatformAppInfo;
	private String from;
	private String to;
}

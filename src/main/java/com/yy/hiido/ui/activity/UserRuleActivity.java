/*
 * Shows the usage rules page; its back button closes the screen.
 */
package com.yy.hiido.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.yy.hiido.R;

/**
 * 使用规则
 */
public class UserRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_rule);
		// The layout must contain btnBack, or findViewById returns null here.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Shows the about screen. It has a version label from DisplayUtil.getVersionName, an underlined
 * rules link that opens UserRuleActivity, and a back button that finishes the activity. It also
 * has an underlined website label whose click opens WEB_SITE in a viewer.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.util.DisplayUtil;

/**
 * 
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity {

	private static final String WEB_SITE = "https://m.stats.example";
	private TextView tvWebsite;
	private TextView tvRule;
	private TextView tvVersion;
	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		tvWebsite = (TextView) findViewById(R.id.tvWebsite);
		tvRule = (TextView) findViewById(R.id.tvRule);
		// setFlags replaces all of the paint's flags with the underline flag; it does not add to
		// them.
		tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						UserRuleActivity.class);
				startActivity(intent);
			}
		});

		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText("版本:" + DisplayUtil.getVersionName(this));
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This markup is only for display, and a click opens WEB_SITE instead. Keep the two
		// strings in step when either changes.
		tvWebsite.setText(Html.fromHtml("<u>" + "https://m.stats.example/" + "</u>"));
		tvWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(WEB_SITE);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});
	}
}

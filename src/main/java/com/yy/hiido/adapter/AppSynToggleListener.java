/*
 * Flips an app row's weekly comparison text between the percent form and the delta form on each
 * click. The current text decides: text with neither the fixed marker string nor a percent sign is
 * taken as the delta form.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.TextView;

import com.yy.hiido.entity.AppInfo;

class AppSynToggleListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppInfo info;

	AppSynToggleListener(AppListAdapter adapter, AppInfo info) {
		this.adapter = adapter;
		this.info    = info;
	}

	@Override
	public void onClick(View view) {
		TextView tv = (TextView) view;
		String text = tv.getText().toString();
		boolean isPureData = (text.indexOf("无对比") == -1 && text.indexOf("%") == -1);
		if (isPureData) {
			tv.setText(info.getWeekActiveSynPercent());
		}
		else {
			tv.setText(info.getWeekActiveSynDeltaAsString());
		}
	}
}

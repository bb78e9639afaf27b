/*
 * Fetches the daily report for the fragment's current platform and date range, then fills the
 * fragment's list and chart with the series that matches its `quota`. During the request it shows
 * a dialog and sets `isLoading`. A failure switches to the no-data view and leaves
 * `isLoadingSuccess` false so the fragment can retry when shown again.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.yy.hiido.adapter.DailyHighlightAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.QuatoDailyEntry;
import com.yy.hiido.entity.ReportInfo;

import java.util.List;

class ProductDetailTask extends AsyncTask<Object, Void, ReportInfo> {
	private ProgressDialog dialog;
	final AppBasicQuotaFragment fragment;

	public ProductDetailTask(AppBasicQuotaFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(fragment.activity);
		dialog.setMessage("加载中...");
		dialog.show();
		fragment.isLoading = true;
		
	}

	@Override
	protected ReportInfo doInBackground(Object... params) {
		// `curPlatform` must already be set, because both its full-platform flag and its id are
		// read on the background thread.
		return new HimaBussiness().getAppReport(fragment.curPlatform.isFullPlatform(), fragment.token, fragment.curPlatform.getId(),
				fragment.from, fragment.to, "daily");
	}

	@Override
	protected void onPostExecute(ReportInfo result) {
		fragment.isLoading = false;
		dialog.dismiss();
		// On success the data view is shown even when the chosen series is empty.
		if (result.code != 1) {
			Toast.makeText(fragment.activity, result.msg, Toast.LENGTH_SHORT).show();
			fragment.isLoadingSuccess = false;
			fragment.llData.setVisibility(View.GONE);
			fragment.llNoneData.setVisibility(View.VISIBLE);
		} else {
			fragment.llData.setVisibility(View.VISIBLE);
			fragment.llNoneData.setVisibility(View.GONE);
			// If `quota` matches none of the four types, the previous map is kept and redrawn.
			if (fragment.quota == BaseSummaryInfo.TYPE_ACTIVE) {
				fragment.mDailyReportInfo = result.activeUsers;
			} else if (fragment.quota == BaseSummaryInfo.TYPE_NEW) {
				fragment.mDailyReportInfo = result.newUsers;
			} else if (fragment.quota == BaseSummaryInfo.TYPE_STARTUP) {
				fragment.mDailyReportInfo = result.startCount;
			} else if (fragment.quota == BaseSummaryInfo.TYPE_UPGRADE) {
				fragment.mDailyReportInfo = result.upgradeUsers;
			}
			List<QuatoDailyEntry> list = QuatoDailyEntry
					.parseToList(fragment.mDailyReportInfo);
			// A new adapter replaces the old one, so the list selection set by chart highlights
			// starts over.
			fragment.adapter = new DailyHighlightAdapter(fragment.activity, list);
			fragment.lvList.setAdapter(fragment.adapter);
			fragment.mCubeLineChartBuilder.update(fragment.mDailyReportInfo);
			fragment.isLoadingSuccess = true;
		}

	}
}

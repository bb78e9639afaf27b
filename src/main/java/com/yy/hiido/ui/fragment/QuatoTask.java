/*
 * Fetches crash data for one product and date range off the UI thread and writes the result
 * straight into the CrashFragment that started it. A progress dialog and the fragment's isLoading
 * flag cover the request from start to finish.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.CrashInfo;

class QuatoTask extends AsyncTask<Object, Void, CrashInfo> {

	private String productId;
	private String from;
	private String to;
	private ProgressDialog dialog;

	public QuatoTask(CrashFragment fragment, String productId, String from, String to) {
		super();

		this.fragment = fragment;

		this.productId = productId;
		this.from = from;
		this.to = to;
		// The dialog is built on the calling thread from the fragment's activity, so it is ready
		// for onPreExecute.
		dialog = new ProgressDialog(fragment.activity);
		dialog.setMessage("加载中...");
	}

	final CrashFragment fragment;

	@Override
	protected void onPreExecute() {
		dialog.show();
		fragment.isLoading = true;
	}

	@Override
	protected CrashInfo doInBackground(Object... params) {
		// Uses the fragment's token; success or failure comes back in the result's code and msg.
		return new HimaBussiness().getCrash(fragment.token, productId, from, to);
	}

	@Override
	protected void onPostExecute(CrashInfo crashInfo) {
		dialog.dismiss();
		fragment.isLoading = false;

		// Stored before the code check, so even a failed result becomes the fragment's mQuotaInfo.
		fragment.mQuotaInfo = crashInfo;

		// Only code 1 counts as success. Any other code switches to the no-data view, shows msg
		// and leaves isLoadingSuccess false, so showing the fragment again retries.
		if (crashInfo.code != 1) {
			fragment.llData.setVisibility(View.GONE);
			fragment.llNoneData.setVisibility(View.VISIBLE);
			Toast.makeText(fragment.activity, crashInfo.msg, Toast.LENGTH_SHORT)
					.show();
			fragment.isLoadingSuccess = false;
		} else {
			fragment.llData.setVisibility(View.VISIBLE);
			fragment.llNoneData.setVisibility(View.GONE);
			// A new adapter is built for each successful load, which also clears any earlier row
			// highlight.
			fragment.adapter = new QuotaAdapter(fragment, fragment.activity, crashInfo.entrys);
			fragment.lvList.setAdapter(fragment.adapter);
			fragment.mCubeLineChartBuilder.update(crashInfo, fragment.isRate);
			fragment.isLoadingSuccess = true;
		}
	}
}

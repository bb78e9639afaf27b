/*
 * Fetches the hourly new-users report for one channel entry in the background behind a progress
 * dialog, then on success sets the title, redraws the chart and marks the entry as current and
 * selected in the list.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.ChannelAnalyzeInfo.ChannelAnalyzeEntry;
import com.yy.hiido.entity.ReportInfo;

class HourDataTask extends AsyncTask<Void, Void, ReportInfo>{
	final ChannelAnalyzeFragment fragment;
	private ProgressDialog pd;
	private ChannelAnalyzeEntry hourDataEntry;
	
	public HourDataTask(ChannelAnalyzeFragment fragment, ChannelAnalyzeEntry entry) {
		this.fragment = fragment;
		this.hourDataEntry = entry;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(fragment.activity);
		pd.setMessage("加载渠道实时数据..");
		pd.show();
		// Set on the UI thread before the background work, so a row click arriving meanwhile is
		// refused by the fragment.
		fragment.isLoadingHour = true;
	}
	
	@Override
	protected ReportInfo doInBackground(Void... params) {
		return new HimaBussiness().getReportHour(
				fragment.token, fragment.curPlatform.getId(), 
				hourDataEntry.base64, "", "new_users");
	}
	
	@Override
	protected void onPostExecute(ReportInfo result) {
		fragment.isLoadingHour = false;
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		
		// Only a code of 1 counts as success; null or any other code keeps the previous chart and
		// current entry.
		if (result != null && result.code == 1) {
			// 出折线图
			fragment.tvName.setText(hourDataEntry.name);
			fragment.updateChart(result);
			fragment.mCurHourDataEntry = hourDataEntry;
			fragment.mAnalyzeListAdapter.setSelectedEntry(hourDataEntry);
			fragment.mAnalyzeListAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(fragment.activity, "加载渠道实时数据失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}

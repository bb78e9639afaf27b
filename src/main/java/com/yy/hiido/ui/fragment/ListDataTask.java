/*
 * Loads one page of channel entries for the current platform into the fragment's list, and shows
 * the empty-data layout when the load fails. loadType 1 is the initial load with a progress
 * dialog, 2 appends a following page, and 3 replaces the list. After a type 1 or 3 load with
 * entries, the first entry's hourly chart is requested through the fragment's handler.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.yy.hiido.adapter.ChannelAnalyzeAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.ChannelAnalyzeInfo;

class ListDataTask extends AsyncTask<Void, Void, ChannelAnalyzeInfo>{
	final ChannelAnalyzeFragment fragment;
	private ProgressDialog pd;
	private int loadType,page;
	
	public ListDataTask(ChannelAnalyzeFragment fragment, int loadType, int page) {
		this.fragment = fragment;
		this.loadType = loadType;
		this.page = page;
	}

	@Override
	protected void onPreExecute() {
		// Only the initial load shows a dialog; the other types rely on the list's own pull
		// indicators.
		if (loadType == 1) {
			pd = new ProgressDialog(fragment.activity);
			pd.setMessage("正在加载渠道实时列表数据..");
			pd.show();
		}
		fragment.isLoadingList = true;
	}
	
	@Override
	protected ChannelAnalyzeInfo doInBackground(Void... params) {
		return new HimaBussiness().getChannelHourData(
				fragment.token, fragment.curPlatform.getId(),
				page, "channel");
	}
	private void dismiss () {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	@Override
	protected void onPostExecute(ChannelAnalyzeInfo result) {
		try {
			if (result == null || result.code != 1) {
				dismiss ();
				Toast.makeText(fragment.activity, "加载渠道实时列表数据失败", Toast.LENGTH_SHORT).show();
				fragment.llData.setVisibility(View.GONE);
				fragment.llNoneData.setVisibility(View.VISIBLE);
				
			} else {
				// 处理列表
				fragment.llData.setVisibility(View.VISIBLE);
				fragment.llNoneData.setVisibility(View.GONE);
				// 列表数据
				
				fragment.totalPage = result.totalPage;
				fragment.curPage = page;
				
				// The first successful load creates the adapter and preselects its first entry;
				// later loads reuse it.
				if (fragment.mAnalyzeListAdapter == null) {
					fragment.mAnalyzeListAdapter = new ChannelAnalyzeAdapter(fragment.activity, result.list);
					if (result.list != null && result.list.size() > 0){
						fragment.mAnalyzeListAdapter.setSelectedEntry(result.list.get(0));
					}
					fragment.lvList.setAdapter(fragment.mAnalyzeListAdapter);
				} else {
					if (loadType == 3 || loadType == 1) {
						fragment.mAnalyzeListAdapter.setEntries(result.list);
						fragment.lvList.setRefreshTime("刚刚");
					}
					else if (loadType == 2) {
						fragment.mAnalyzeListAdapter.addEntries(result.list);
					}
					fragment.mAnalyzeListAdapter.notifyDataSetChanged();
				}
				
				// Appended pages keep the current chart; any other load moves the chart to the
				// first entry of the new list.
				if (loadType != 2) {
					if (result.list.size() > 0) {
						// 获取第一个节点的时间的趋势图
						sendLoadHourDataMsg(result);
					} else {
						dismiss ();
					}
				} else {
					dismiss ();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, an exception included, so the loading flag, the pull
			// indicators and the dialog are reset.
			fragment.isLoadingList = false;
			if (loadType != 1) {
				fragment.lvList.stopLoadMore();
				fragment.lvList.stopRefresh();
			}
			dismiss ();
		}
	}

	/**
	 * Posted rather than calling loadHourData directly, so the hourly task starts only after this
	 * onPostExecute has returned.
	 */
	private void sendLoadHourDataMsg (ChannelAnalyzeInfo result) {
		Message msg = new Message();
		msg.what = ChannelAnalyzeFragment.MSG_LOAD_HOUR;
		msg.obj = result.list.get(0);
		fragment.hanlder.sendMessage(msg);
	}
}

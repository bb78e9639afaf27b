/*
 * Loads one page of the app list in the background and applies it to an `AppListFragment`. The
 * load type sets the feedback: a first or button load shows a progress dialog, a pull refresh
 * replaces the list, and load-more appends to it. The fragment's paging fields, adapter and status
 * views are updated only on success. The product tab is told when a load starts and ends.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.adapter.AppListAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.IndexAppInfo;
import com.yy.hiido.ui.activity.LoginActivity;

class AppListAsynTask extends AsyncTask<String, Void, IndexAppInfo> {
	final static int TYPE_PROGRESS = 1;//加载数据需要显示进度条
	final static int TYPE_MORE = 2;//加载更多等于刷新下个页面的数据
	final static int TYPE_REFLESH = 3;//刷新等于加载第一页数据
	private int loadType;
	private int page;
	private String token, appType;
	private ProgressDialog dialog;
	final AppListFragment fragment;
	public AppListAsynTask(AppListFragment fragment, String token, String appType, int page, int loadType) {
		super();
		this.fragment = fragment;
		this.page = page;
		this.token = token;
		this.appType = appType;
		this.loadType = loadType;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is always created but shown only for progress loads, so the dismiss check in
		// `finally` covers every type.
		dialog = new ProgressDialog(fragment.activity);
		dialog.setMessage("正在加载...");
		if (loadType == TYPE_PROGRESS) {
			dialog.show();
		}
		// A load-more does not count as a refresh start, but every type reports the end in
		// `finally`.
		if (loadType != TYPE_MORE) {
			fragment.notifyRefleshStart();
		}
	}

	@Override
	protected IndexAppInfo doInBackground(String... params) {
		HimaBussiness bussiness = new HimaBussiness();
		return bussiness.getAppIndex(token, appType, page, null);
	}

	@Override
	protected void onPostExecute(IndexAppInfo result) {
		try {
			// A code of 1 is success; any other code shows the server message.
			if (result.getCode() != 1) {
				Toast.makeText(fragment.activity.getApplicationContext(),
						"获取应用列表失败【" + result.getMsg() + "】", Toast.LENGTH_SHORT).show();
				// Codes -2, -3 and -100 clear the stored token, open the login screen and close
				// this activity.
				if (result.getCode() == -2 || result.getCode() == -3 || result.getCode() == -100) {
					Intent intent = new Intent(fragment.activity, LoginActivity.class);
					fragment.activity.startActivity(intent);
					((HiidoApplication) fragment.activity.getApplicationContext()).setToken(null);
					fragment.activity.finish();
				} else {
					// 加载失败 不是刷新
					if (loadType == TYPE_PROGRESS) {
						fragment.llNetFailed.setVisibility(View.VISIBLE);
					}
				}
				// This early return still runs the `finally` block, so the indicators and dialog
				// are always cleared; a null result throws inside the `try` and ends up in the
				// same place.
				return;
			} else {
				if(fragment.llNetFailed.getVisibility() != View.GONE) {
					fragment.llNetFailed.setVisibility(View.GONE);
				}
			}
			if (result.getAppInfoList().size() > 0) {
				fragment.llNoneApp.setVisibility(View.GONE);
				fragment.rl.setVisibility(View.VISIBLE);
			} else {
				fragment.llNoneApp.setVisibility(View.VISIBLE);
				fragment.rl.setVisibility(View.GONE);
			}
			// The server's page numbers drive `OnListViewDragListener.onLoadMore`, which decides
			// whether another page exists.
			fragment.curPage = result.getCurrtPage();
			fragment.totalPage = result.getTotalPage();
			// The first successful result creates the adapter whatever the load type; later
			// results replace or append.
			if (fragment.adapter == null) {
				fragment.adapter = new AppListAdapter(fragment.activity, result.getAppInfoList(), fragment);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				if (loadType == TYPE_REFLESH || loadType == TYPE_PROGRESS) {
					fragment.adapter.setApps(result.getAppInfoList());
					fragment.listView.setRefreshTime("刚刚");
				} else if (loadType == TYPE_MORE) {
					fragment.adapter.addApps(result.getAppInfoList());
				}
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Progress loads start without pull gestures, so only the other types stop the list's
			// header and footer indicators.
			if(loadType != TYPE_PROGRESS) {
				fragment.listView.stopLoadMore();
				fragment.listView.stopRefresh();
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			fragment.notifyRefleshEnd();
		}
	}
}

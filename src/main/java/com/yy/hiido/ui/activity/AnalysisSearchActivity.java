/*
 * Searches games by keyword and lists their names. Picking a row either launches
 * GameStatisticsMainActivity or returns the game to the caller. The cancel view starts
 * AppListAsynTask, which calls HimaBussiness.getGameIndex off the main thread with the token
 * cached in onCreate and the current keyword. On success it swaps the results into the one shared
 * adapter through setListViewData. Row positions therefore always index the list that was set
 * last. When launched for a result, a pick ends with result code 23 and the chosen GameBaseInfo.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.IndexAnalysisInfo;

import java.util.ArrayList;

public class AnalysisSearchActivity extends BaseActivity {
	
	private ListView lvAnalysisList;
	private View tvDel;
	private View tvCancle;

	LayoutInflater inflater;
	AnalysisAdapter adapter;
	String token;
	EditText etKeyword;

	private ArrayList<AnalysisInfo> analysisInfos = new ArrayList<AnalysisInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_search);
		inflater = LayoutInflater.from(this);
		tvDel = findViewById(R.id.tvDel);
		tvCancle = findViewById(R.id.tvCancle);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		lvAnalysisList = (ListView) findViewById(R.id.lvAnalysisList);
		// The token is read once, so searches from this screen won't see a token the application
		// changes later.
		token = ((HiidoApplication) getApplicationContext()).getToken();
		// Starting with an empty list makes sure the adapter exists before any search result
		// arrives.
		setListViewData(analysisInfos);
		
		tvDel.setOnClickListener(new ViewOnClickListener(this));
		tvCancle.setOnClickListener(new ViewOnClickListener(this));
		lvAnalysisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getCallingActivity is null when the screen was not started with
				// startActivityForResult, so this branch handles a plain launch.
				if (getCallingActivity() == null) {
					AnalysisInfo analysisInfo = adapter
							.getAnalysisInfoList().get(position);
					Intent intent = new Intent(AnalysisSearchActivity.this,
							GameStatisticsMainActivity.class);
					intent.putExtra("GameBaseInfo", analysisInfo.gameBaseInfo);
					intent.putExtra("CUR_SERVER",
							GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_SERVER));
					intent.putExtra("CUR_CHANNEL",
							GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_CHANNEL));
					startActivity(intent);
					// Finishing removes the search screen from the back stack.
					finish();
				} else {
					AnalysisInfo analysisInfo = adapter
							.getAnalysisInfoList().get(position);
					Intent intent = new Intent();
					intent.putExtra("GameBaseInfo", analysisInfo.gameBaseInfo);
					// The caller must check for the result code 23.
					setResult(23, intent);
					finish();
				}
			}
		});
	}

	/***
	 * 显示列表数据
	 */
	final void setListViewData(ArrayList<AnalysisInfo> analysisInfoList) {
		// The first call creates and attaches the adapter. Later calls only swap its list, so the
		// ListView keeps the same adapter.
		if (adapter == null) {
			adapter = new AnalysisAdapter(this, analysisInfoList);
			lvAnalysisList.setAdapter(adapter);
		} else {
			adapter.setAnalysisInfoList(analysisInfoList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * This static class holds the activity explicitly. A separate instance is attached to each
	 * view, and it dispatches by view id.
	 */
	static class ViewOnClickListener implements View.OnClickListener {
		final AnalysisSearchActivity activity;

		ViewOnClickListener(AnalysisSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvDel:
				activity.etKeyword.setText("");
				break;
			case R.id.tvCancle:
				// An empty keyword only shows a prompt. Whitespace-only text is not empty and is
				// searched.
				if ("".equals(activity.etKeyword.getText().toString())) {
					Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
				} else {
					new AppListAsynTask(activity).execute();
				}
				break;

			default:
				break;
			}

		}
	}

	public static class AnalysisAdapter extends BaseAdapter {

		final AnalysisSearchActivity activity;
		private ArrayList<AnalysisInfo> analysisInfoList;

		public AnalysisAdapter(AnalysisSearchActivity activity,
				ArrayList<AnalysisInfo> analysisInfoList) {
			super();
			this.activity = activity;
			this.analysisInfoList = analysisInfoList;
		}

		@Override
		public int getCount() {
			return analysisInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return analysisInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0, so onItemClick depends on position alone.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A row is inflated and its TextView cached in a ViewHolder tag
			// only when convertView is null.
			if (convertView == null) {
				convertView = activity.inflater.inflate(
						R.layout.search_analysis_list_item, null);
				holder = new ViewHolder(this);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AnalysisInfo analysis = analysisInfoList.get(position);
			holder.tvName.setText(analysis.gameBaseInfo.name);
			return convertView;
		}

		public static class ViewHolder {
			final AnalysisAdapter adapter;
			public TextView tvName;

			public ViewHolder(AnalysisAdapter adapter) {
				this.adapter = adapter;
			}
		}

		public ArrayList<AnalysisInfo> getAnalysisInfoList() {
			return analysisInfoList;
		}

		public void setAnalysisInfoList(ArrayList<AnalysisInfo> analysisInfoList) {
			this.analysisInfoList = analysisInfoList;
		}
	}

	static class AppListAsynTask extends AsyncTask<String, Void, IndexAnalysisInfo> {
		final AnalysisSearchActivity activity;

		public AppListAsynTask(AnalysisSearchActivity activity) {
			super();
			this.activity = activity;
		}

		// 加载弹框
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is created on the main thread before doInBackground runs. It is dismissed
			// in onPostExecute's finally block on every path.
			dialog = new ProgressDialog(activity);
			dialog.setMessage("正在加载...");
			dialog.show();
		}

		@Override
		protected IndexAnalysisInfo doInBackground(String... params) {
			// The keyword is read when the task runs, so the searched text is whatever the field
			// holds at that moment.
			return new HimaBussiness().getGameIndex(activity.token, 1, 0,
					activity.etKeyword.getText().toString());
		}

		@Override
		protected void onPostExecute(IndexAnalysisInfo result) {
			try {
				// A code of 1 means success. A null result throws here, is caught and printed, and
				// the dialog is still dismissed.
				if (result.getCode() != 1) {
					Toast.makeText(activity.getApplicationContext(),
							"搜索游戏失败【" + result.getMsg() + "】", Toast.LENGTH_SHORT).show();
					return;
				} else if (result.getAnalysisInfoList().size() <= 0) {
					Toast.makeText(activity.getApplicationContext(),
							"没有找到相关的游戏", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// This is a raw cast, so the returned list must really be an ArrayList.
					// Otherwise a ClassCastException is thrown and caught below.
					activity.setListViewData((ArrayList) result.getAnalysisInfoList());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}
}

/*
 * Shows one platform's page metrics for a date range as a line chart and as a list of daily rows.
 * The list shows the chart's entries in reverse order. Loading runs in QuatoTask: it fetches a
 * PageInfo in the background, then shows the result as an adapter and chart, or shows the
 * placeholder with the server message. Chart and list highlights stay in step through the
 * PageChartBuilder listener and the adapter's highlight index. When tabs exist, left or right
 * flings on the chart or the empty placeholder switch to the next or previous platform and reload.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.PageInfo;
import com.yy.hiido.entity.PageInfo.PageEntry;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.chart.builder.PageChartBuilder;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PageFragment extends BaseQuatoFragment implements IContentListener {
	private LineChart mLineChart;
	/**
	 * Starts with only the FROM/TO arguments and is replaced by each task result, so initData
	 * reads from/to from whatever was loaded last.
	 */
	public PageInfo mQuotaInfo;
	ListView lvList;
	/**
	 * Stays null until the first successful load. The row-click and highlight listeners read it.
	 */
	public QuotaAdapter adapter;
	View llData;
	FlingLinearLayout llNoneData;
	boolean isLoading = false;
	/**
	 * Set true only by a result with code 1. onHiddenChanged uses it to decide whether to fetch
	 * again.
	 */
	boolean isLoadingSuccess = false;
	PageChartBuilder mCubeLineChartBuilder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mQuotaInfo = new PageInfo();
		// Requires an arguments bundle; if getArguments returns null, this line throws.
		mQuotaInfo.from = args.getString("FROM");
		mQuotaInfo.to = args.getString("TO");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_page, null);
		initView(view);
		// Must follow initView, because the task's completion writes into the views and the chart
		// builder created there.
		initData();
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Refetches only when the fragment is shown again and no load has yet succeeded. Data
			// that loaded successfully is not refreshed when the fragment reappears.
			if (!isLoadingSuccess)
				initData();
		}
	}

	@Override
	public void onClickFilter(View view) {
		Intent intent = new Intent(activity, DateFilterActivity2.class);
		intent.putExtra("CUR_PLATFROM", curPlatform);
		intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
		intent.putExtra("QUOTA", quota);
		startActivity(intent);
	}

	private void initData() {
		update(curPlatform, mQuotaInfo.from, mQuotaInfo.to);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mLineChart = (LineChart) view.findViewById(R.id.lcLineChart);
		lvList = (ListView) view.findViewById(R.id.lvList);
		llData = view.findViewById(R.id.llData);
		llNoneData = (FlingLinearLayout) view.findViewById(R.id.llNoneData);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list shows entries in reverse order of the chart
				int index = adapter.getCount() - 1 - position
						% adapter.getCount();
				// Maps a list row to a chart index. % binds before the subtraction, and position
				// is below the count, so with 5 entries row 0 gives 4 - 0 = index 4. It passes
				// false so the listener does not scroll the list back.
				mCubeLineChartBuilder.hight(index, false);
			}

		});
		// Created in initView, before any data arrives, because onPostExecute feeds results into
		// it.
		mCubeLineChartBuilder = new PageChartBuilder(activity, mLineChart);
		mCubeLineChartBuilder.setListener(new TendencyChartHighLightListener() {

			@Override
			public void onHighLight(HashMap<String, String> valuesInfo) {
				// The builder passes its values as strings under the keys "index" and
				// "isFromChart".
				int index = Integer.parseInt(valuesInfo.get("index"));
				boolean isFromChart = Boolean.valueOf(valuesInfo
						.get("isFromChart"));
				// setCurHightLight stores a chart index, not a row, and repaints the list.
				adapter.setCurHightLight(index);
				if (isFromChart) {
					// This is the inverse of the row mapping: with 5 entries, chart index 4 gives
					// row 0.
					int listViewIndex = adapter.getCount() - 1 - index
							% adapter.getCount();
					// The list scrolls only for highlights that start on the chart, so a row click
					// does not make the list jump.
					lvList.setSelectionFromTop(listViewIndex, 0);
				}
			}
		});
		mCubeLineChartBuilder.init();
		// Flings are wired only when tabs exist. The chart and the empty placeholder both forward
		// them, so switching works with or without data.
		if (hasTabs) {
			mLineChart.setTouchEnabled(true);
			mLineChart.setOnChartGestureListener(new OnChartFlingListener(
					activity) {
				@Override
				public void onFlingLeft() {
					PageFragment.this.flingLeft();
				}

				@Override
				public void onFlingRight() {
					PageFragment.this.flingRight();
				}
			});
			
			llNoneData.setFlingListener(new FlingLinearLayout.FlingListener() {
				
				@Override
				public void onFlingRight() {
					PageFragment.this.flingRight();
				}
				
				@Override
				public void onFlingLeft() {
					PageFragment.this.flingLeft();
				}
			});
		}
	}

	final void flingLeft() {
		// A left fling moves to the next platform. With an empty platform list the bound is -1, so
		// any index shows the toast instead.
		if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
			Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT)
					.show();
		} else {
			doChange(curPlatfromIndex + 1);
		}
	}

	final void flingRight() {
		// A right fling moves to the previous platform; at index 0 it only shows a toast.
		if (curPlatfromIndex <= 0) {
			Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT)
					.show();
		} else {
			doChange(curPlatfromIndex - 1);
		}
	}

	@Override
	public void doChange(int index) {
		// Starts the load for the new platform first, then records the index and selects the
		// matching tab through setect.
		onPlatformChange(mPlatformAppInfos.get(index));
		curPlatfromIndex = index;
		setect(index);
	}

	private void update(PlatformAppInfo info, String from, String to) {
		// Each call starts a new task and uses the platform's id as the product id.
		new QuatoTask(this, info.getId(), from, to).execute();
	}

	@Override
	public void onPlatformChange(PlatformAppInfo platform) {
		curPlatform = platform;
		initData();
	}

	@Override
	public boolean isLoading() {
		return isLoading;
	}
	
	static class QuotaAdapter extends BaseAdapter {
		final PageFragment fragment;
		private LayoutInflater inflater;
		/**
		 * -1 means no row is highlighted; other values are chart indexes that getView converts to
		 * rows.
		 */
		private int curHightLight = -1;
		private ArrayList<PageEntry> list;

		public QuotaAdapter(PageFragment fragment, Context context,
				ArrayList<PageEntry> list) {
			this.fragment = fragment;
			inflater = LayoutInflater.from(fragment.activity);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.page_listview_item,
						null);
			}
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			TextView tv0102 = (TextView) convertView.findViewById(R.id.tv0102);
			TextView tv0305 = (TextView) convertView.findViewById(R.id.tv0305);
			TextView tv0609 = (TextView) convertView.findViewById(R.id.tv0609);
			TextView tv1029 = (TextView) convertView.findViewById(R.id.tv1029);
			TextView tv3099 = (TextView) convertView.findViewById(R.id.tv3099);
			TextView tv100 = (TextView) convertView.findViewById(R.id.tv100);
			// Java's % keeps the dividend's sign, so -1 (nothing picked) is ruled out first: with
			// one entry it would give 1 - 1 - 0 = row 0.
			int indexPosition = list.size()- 1 - curHightLight % list.size();
			if (curHightLight >= 0 && position == indexPosition) {
				convertView.setBackgroundColor(fragment.activity.getResources().
						getColor(R.color.C_41B5FF));
			} else {
				convertView.setBackgroundColor(fragment.activity.getResources().
						getColor(R.color.C_FFFFFF));
			}
			// The adapter reverses the order, so the last entry in the list is drawn in row 0.
			PageEntry entry = list.get(list.size() - 1 - position
					% list.size());
			tvDate.setText(entry.date);
			tv0102.setText(entry.getFormatedP0102());
			tv0305.setText(entry.getFormatedP0305());
			tv0609.setText(entry.getFormatedP0609());
			tv1029.setText(entry.getFormatedP1029());
			tv3099.setText(entry.getFormatedP3099());
			tv100.setText(entry.getFormatedP100());
			return convertView;
		}

		public int getCurHightLight() {
			return curHightLight;
		}

		public void setCurHightLight(int curHightLight) {
			this.curHightLight = curHightLight;
			// Repaints the visible rows so the old highlight clears and the new one shows.
			notifyDataSetChanged();
		}
	}

	static class QuatoTask extends AsyncTask<Object, Void, PageInfo> {
		final PageFragment fragment;
		private String productId;
		private String from;
		private String to;
		private ProgressDialog dialog;

		public QuatoTask(PageFragment fragment, String productId, String from,
				String to) {
			this.fragment = fragment;
			this.productId = productId;
			this.from = from;
			this.to = to;
			// Built in the constructor, so fragment.activity must already be set when the task is
			// created.
			dialog = new ProgressDialog(fragment.activity);
			dialog.setMessage("加载中...");
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			// Exposed through isLoading() for callers of the content listener.
			fragment.isLoading = true;
		}

		@Override
		protected PageInfo doInBackground(Object... params) {
			// Runs off the UI thread and reads the fragment's token there.
			return new HimaBussiness().getPage(fragment.token, productId, from, to);
		}

		@Override
		protected void onPostExecute(PageInfo result) {
			dialog.dismiss();
			fragment.isLoading = false;
			fragment.mQuotaInfo = result;
			// Code 1 means success. Any other code swaps in the placeholder, shows result.msg and
			// leaves isLoadingSuccess false so a later reshow fetches again.
			if (result.code != 1) {
				fragment.llData.setVisibility(View.GONE);
				fragment.llNoneData.setVisibility(View.VISIBLE);
				Toast.makeText(fragment.activity, result.msg, Toast.LENGTH_SHORT).show();
				fragment.isLoadingSuccess = false;
				return;
			}
			fragment.llData.setVisibility(View.VISIBLE);
			fragment.llNoneData.setVisibility(View.GONE);
			// Each successful load builds a new adapter over result.entrys, which also resets the
			// highlight to -1.
			fragment.adapter = new QuotaAdapter(fragment, fragment.activity,
					result.entrys);
			fragment.lvList.setAdapter(fragment.adapter);
			// The chart gets the same result as the adapter, so chart indexes and list rows refer
			// to the same entries.
			fragment.mCubeLineChartBuilder.update(result);
			fragment.isLoadingSuccess = true;
		}

	}
}

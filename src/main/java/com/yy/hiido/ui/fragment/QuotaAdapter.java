/*
 * Supplies the rows of the crash list, each showing one crash entry's date, rates and counts. The
 * order is reversed, so the last entry is on top. It also colors the row for the chart point
 * picked in the fragment, which is stored as an entry index. When that index changes, all rows are
 * redrawn.
 */
package com.yy.hiido.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.CrashInfo.CrashEntry;

import java.util.ArrayList;

class QuotaAdapter extends BaseAdapter {

	private ArrayList<CrashEntry> list;

	private LayoutInflater inflater;

	/**
	 * Rows are inflated with the fragment's activity, which must already be set when the adapter
	 * is built.
	 */
	public QuotaAdapter(CrashFragment fragment, Context context, ArrayList<CrashEntry> list) {
		super();

		this.fragment = fragment;
		this.inflater = LayoutInflater.from(fragment.activity);
		this.list = list;
	}

	final CrashFragment fragment;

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
			// Rows are recycled, so a new row is inflated only when none is offered.
			convertView = inflater.inflate(R.layout.crash_listview_item, null);
		}

		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		TextView tvApC = (TextView) convertView.findViewById(R.id.tvApC);
		TextView tvApD = (TextView) convertView.findViewById(R.id.tvApD);
		TextView tvStartCount = (TextView) convertView.findViewById(R.id.tvStartCount);
		TextView tvActiveUsers = (TextView) convertView.findViewById(R.id.tvActiveUsers);
		TextView tvCrashCount = (TextView) convertView.findViewById(R.id.tvCrashCount);

		// rows are shown in reverse order of the list
		if (curHightLight >= 0 && position == list.size() - 1 - (curHightLight % list.size())) {
			// Both branches set a color because recycled rows keep their old background. With 5
			// entries, highlight 1 colors row 3. -1 (nothing picked) colors no row.
			convertView.setBackgroundColor(fragment.activity.getResources().getColor(R.color.C_41B5FF));
		} else {
			convertView.setBackgroundColor(fragment.activity.getResources().getColor(R.color.C_FFFFFF));
		}

		// Maps the row position back to an entry counted from the end. With 5 entries, row 0 shows
		// entry 4 and row 4 shows entry 0. The modulo binds before the subtraction, so it only
		// keeps the position in range.
		CrashEntry quotaEntry = list.get(list.size() - 1 - position % list.size());

		tvDate.setText(quotaEntry.date);

		// Crash count per start count, then per active user, as text formatted by the entry.
		tvApC.setText(quotaEntry.getCrashCountPerStartCount());
		tvApD.setText(quotaEntry.getCrashCountPerActiveUsers());

		tvStartCount.setText(quotaEntry.getFormatedStartCount());
		tvActiveUsers.setText(quotaEntry.getFormatedActiveUsers());
		tvCrashCount.setText(quotaEntry.getFormatedCrashCount());

		return convertView;
	}

	/**
	 * Entry index of the highlighted chart point, not a row position; -1 means nothing is picked.
	 */
	private int curHightLight = -1;

	public int getCurHightLight() {
		return curHightLight;
	}

	public void setCurHightLight(int curHightLight) {
		this.curHightLight = curHightLight;
		// Makes the list rebind its visible rows so the highlight moves at once.
		this.notifyDataSetChanged();
	}

}

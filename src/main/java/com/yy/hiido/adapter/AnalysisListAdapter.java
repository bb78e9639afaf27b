/*
 * Shows one list that mixes three row kinds, told apart by AnalysisInfo.itemType: 1 for the search
 * row, 2 for the title row with the filter, and 0 for a game or channel. replaceData rebuilds the
 * list as search row, title row, then data, appendData adds more data rows after those, and
 * getData hands back a copy of the data rows only. Every row uses one layout that contains all
 * three kinds, and getView shows one part and hides the others, so any recycled view fits any
 * position.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.hiido.R;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.ui.fragment.interfaces.IGameFilterListener;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏/渠道分析列表: row 0 opens the search, row 1 is the title with the game-type filter, then one
 * row per game or channel with today's figure and the week's change of each indicator.
 */
public class AnalysisListAdapter extends BaseAdapter {
	/** Indicator keys of AnalysisInfo.setAnalysisData, in the order they are shown. */
	static final String[] DIMENSIONS = { "activeUsers", "registerUsers", "registerNum", "rechargeMoney", "rechargeUsers" };
	/**
	 * Entry i of NAMES, VALUE_IDS and SYN_IDS all belong to DIMENSIONS[i], so these arrays must
	 * keep the same length and order.
	 */
	static final String[] NAMES = { "活跃设备数", "有效注册用户", "有效注册量", "充值金额", "充值用户" };
	static final int[] VALUE_IDS = { R.id.tvActiveUsers, R.id.tvRegisterUsers, R.id.tvRegisterNum, R.id.tvRechargeMoney, R.id.tvRechargeUsers };
	static final int[] SYN_IDS = { R.id.tvActiveUsersSyn, R.id.tvRegisterUsersSyn, R.id.tvRegisterNumSyn, R.id.tvRechargeMoneySyn, R.id.tvRechargeUsersSyn };

	Context context;
	private LayoutInflater inflater;
	/** Rows 0 and 1 are always the search and title rows. */
	List<AnalysisInfo> items = new ArrayList<AnalysisInfo>();
	IGameFilterListener listener;

	public AnalysisListAdapter(Context context, List<AnalysisInfo> list, IGameFilterListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		replaceData(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The data rows, without the search and title rows. */
	public List<AnalysisInfo> getData() {
		// Copies the rows after index 1, so changes to the returned list leave the adapter
		// untouched; rows 0 and 1 exist from the constructor on, so subList(2, size) never starts
		// past the end.
		return new ArrayList<AnalysisInfo>(items.subList(2, items.size()));
	}

	public void replaceData(List<AnalysisInfo> list) {
		items.clear();
		// The search and title rows go first on every replace, which keeps them at positions 0 and
		// 1.
		items.add(AnalysisInfo.createSearchItem());
		items.add(AnalysisInfo.createTitleItem());
		items.addAll(list);
	}

	public void appendData(List<AnalysisInfo> list) {
		// New rows go after the existing data; the two header rows stay in place.
		items.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnalysisInfo info = items.get(position);
		ViewHolder holder;
		// A new view caches its children in a ViewHolder set as its tag, and a recycled view
		// reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.analysis_list_item, null);
			holder = new ViewHolder();
			holder.searchItem = convertView.findViewById(R.id.vSearchItem);
			holder.titleItem = convertView.findViewById(R.id.vTitleItem);
			holder.dataItem = convertView.findViewById(R.id.vDataItem);
			holder.filter = convertView.findViewById(R.id.tvFilter);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			for (int i = 0; i < DIMENSIONS.length; i++) {
				holder.values[i] = (TextView) convertView.findViewById(VALUE_IDS[i]);
				holder.syns[i] = (TextView) convertView.findViewById(SYN_IDS[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Exactly one part is visible per row; the data part only for itemType 0.
		holder.searchItem.setVisibility(info.itemType == 1 ? View.VISIBLE : View.GONE);
		holder.titleItem.setVisibility(info.itemType == 2 ? View.VISIBLE : View.GONE);
		holder.dataItem.setVisibility(info.itemType == 0 ? View.VISIBLE : View.GONE);
		if (info.itemType == 1) {
			holder.searchItem.setOnClickListener(new OpenSearchClickListener(this));
		} else if (info.itemType == 2) {
			holder.filter.setOnClickListener(new PanelClickForwarder(this));
		} else {
			// Any itemType other than 1 or 2 is filled as a data row.
			holder.name.setText(info.gameBaseInfo.name);
			ImageLoader.getInstance().displayImage(info.gameBaseInfo.avatar, holder.icon);
			for (int i = 0; i < DIMENSIONS.length; i++) {
				// Each value text is the label plus today's figure grouped by
				// NumberUtil.formatInt, e.g. "充值用户 1,234".
				holder.values[i].setText(NAMES[i] + " " + NumberUtil.formatInt(info.getTodayData(DIMENSIONS[i])));
				holder.syns[i].setText(info.getWeekSynPercent(DIMENSIONS[i]));
				int delta = info.getDiffWeekSynData(DIMENSIONS[i]);
				// The week's change picks the background: above zero the first color, below zero
				// the second, zero the third; e.g. a delta of -3 gives C_53AB17.
				int color = delta > 0 ? R.color.C_FA4B3A : (delta < 0 ? R.color.C_53AB17 : R.color.C_B7C9D3);
				holder.syns[i].setBackgroundColor(context.getResources().getColor(color));
				// Listeners are created anew on each bind, so a recycled view never keeps the
				// previous row's info or dimension.
				holder.syns[i].setOnClickListener(new SynToggleListener(this, info, DIMENSIONS[i]));
			}
		}
		return convertView;
	}

	/**
	 * Holds the children of one row view so that findViewById runs only once per inflated view.
	 */
	static class ViewHolder {
		View searchItem;
		View titleItem;
		View dataItem;
		View filter;
		TextView name;
		ImageView icon;
		TextView[] values = new TextView[DIMENSIONS.length];
		TextView[] syns = new TextView[DIMENSIONS.length];
	}
}

/*
 * Backs a list whose first two rows are a search row and a title row, followed by one data row per
 * app. setApps rebuilds the adapter's own list with those two fixed items in front, addApps
 * appends after them, and getAppItems returns a copy of only the app rows. getView uses one layout
 * for all three row kinds, showing one section and hiding the other two. It attaches
 * SearchButtonListener to the search row and AppSynToggleListener to each data row's weekly
 * comparison text. Neither setter calls notifyDataSetChanged, so callers do that themselves.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yy.hiido.R;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.ui.fragment.interfaces.IProductFragmentListener;
import com.yy.hiido.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter: setApps and addApps copy the passed items into this list, so the
	 * caller's lists are never modified here.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	/**
	 * Read at click time by SearchButtonListener and may stay null, in which case search clicks do
	 * nothing.
	 */
	IProductFragmentListener listener = null;
	
	public AppListAdapter(Context context, List<AppInfo> apps, IProductFragmentListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		setApps(apps);
	}
	
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<AppInfo> getAppItems() {
		List<AppInfo> appItems = new ArrayList<AppInfo>();
		// Skips indices 0 and 1, the search and title items that setApps always puts first; with 5
		// entries this returns the 3 app rows as a new list.
		appItems.addAll(apps.subList(2, apps.size()));
		return appItems;
	}
	
	public void setApps(List<AppInfo> apps) {
		// Clearing and then re-adding keeps the two header items at indices 0 and 1 on every call,
		// which getAppItems and getView rely on.
		this.apps.clear();
		this.apps.add(AppInfo.createSearchItem());
		this.apps.add(AppInfo.createTitleItem());
		this.apps.addAll(apps);
	}
	
	public void addApps(List<AppInfo> apps) {
		int size = this.apps.size();
		// Inserting at the current size appends after the existing rows, so the header items stay
		// first.
		this.apps.addAll(size, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		AppInfo app = apps.get(position);
		// A new row inflates the layout once and caches every child view in an AppViewHolder tag,
		// so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_item, null);
			AppViewHolder viewHolder = new AppViewHolder(this);
			viewHolder.searchItem     = convertView.findViewById(R.id.vSearchItem);
			viewHolder.titleItem      = convertView.findViewById(R.id.vAppTitleItem);
			viewHolder.dataItem       = convertView.findViewById(R.id.vDataItem);
			viewHolder.productName    = (TextView) convertView.findViewById(R.id.tvProductName);
			viewHolder.todayActive    = (TextView) convertView.findViewById(R.id.tvTodayActive);
			viewHolder.lastWeekSyn   = (TextView) convertView.findViewById(R.id.tvLastWeekSyn);
			viewHolder.searchButton   = convertView.findViewById(R.id.btnSearch);
			viewHolder.icon           = (ImageView) convertView.findViewById(R.id.ivIcon);
			convertView.setTag(viewHolder);
		}
		
		AppViewHolder viewHolder = (AppViewHolder) convertView.getTag();
		// item type 1: search row, 2: title row, otherwise a data row
		if (app.itemType == 1) {
			// All three sections are set on every bind, since a recycled view may last have shown
			// another row kind.
			viewHolder.searchItem.setVisibility(View.VISIBLE);
			viewHolder.titleItem.setVisibility(View.GONE);
			viewHolder.dataItem.setVisibility(View.GONE);
			viewHolder.searchItem.setOnClickListener(new SearchButtonListener(this));
		}
		else if (app.itemType == 2) {
			viewHolder.searchItem.setVisibility(View.GONE);
			viewHolder.titleItem.setVisibility(View.VISIBLE);
			viewHolder.dataItem.setVisibility(View.GONE);
		}
		else {
			viewHolder.searchItem.setVisibility(View.GONE);
			viewHolder.titleItem.setVisibility(View.GONE);
			viewHolder.dataItem.setVisibility(View.VISIBLE);
			viewHolder.productName.setText(CommonUtil.truncateText(app.appName, 7, false, ".."));
			// Options are rebuilt for each data row: corners are rounded with radius 20, and the
			// launcher icon is shown when the avatar URI is empty.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
			ImageLoader.getInstance().displayImage(app.avatar, viewHolder.icon, options);
			viewHolder.todayActive.setText(CommonUtil.formatCount(app.getTodayActiveData()));
			viewHolder.lastWeekSyn.setText(app.getWeekActiveSynPercent());
			// The sign of the weekly delta picks the background, with one color above zero,
			// another below zero and a neutral one at exactly zero.
			if (app.getWeekActiveSynDelta() > 0) {
				viewHolder.lastWeekSyn.setBackgroundColor(context.getResources().getColor(R.color.C_FA4B3A));
			}
			else if (app.getWeekActiveSynDelta() < 0) {
				viewHolder.lastWeekSyn.setBackgroundColor(context.getResources().getColor(R.color.C_53AB17));
			}
			else {
				viewHolder.lastWeekSyn.setBackgroundColor(context.getResources().getColor(R.color.C_B7C9D3));
			}
			
			// A new listener on each bind captures this row's AppInfo, so a recycled view toggles
			// the data of the app it now shows.
			viewHolder.lastWeekSyn.setOnClickListener(new AppSynToggleListener(this, app));
		}
		
		return convertView;
	}
	
}

/*
 * Lists platforms, each with a name, an icon and a mark on the selected one, and maps each
 * platform to an icon resource. getView inflates a new row every time and marks the row whose id
 * equals the selected platform's id. getIconRes chooses between black and white icon variants
 * depending on whether the icon is for overlay use.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;

import java.util.ArrayList;

public class PlatformListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PlatformAppInfo> platforms = new ArrayList<PlatformAppInfo>();
	private PlatformAppInfo selected;
	
	public PlatformListAdapter(Context context, ArrayList<PlatformAppInfo> platforms) {
		this.platforms = platforms;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return platforms.size();
	}

	@Override
	public Object getItem(int position) {
		return platforms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convert, ViewGroup group) {
		View view = inflater.inflate(R.layout.platform_list_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);
		TextView tv  = (TextView)  view.findViewById(R.id.tvPlatformName);
		View ivSelected = view.findViewById(R.id.ivSelected);
		
		PlatformAppInfo platform = this.platforms.get(position);
		tv.setText(platform.getAppName());
		iv.setBackgroundResource(getIconRes(platform, false));
		
		// With no selection, the mark keeps whatever visibility the layout gives it.
		if (selected != null) {
			if (platform.getId().equals(selected.getId())) {
				ivSelected.setVisibility(View.VISIBLE);
			}
			else {
				ivSelected.setVisibility(View.GONE);
			}
		}
		
		return view;
	}

	/**
	 * The one-argument form asks for the overlay icon.
	 */
	public int getIconRes(PlatformAppInfo entity) {
		return getIconRes(entity, true);
	}
	
	public void setSelected(PlatformAppInfo selected) {
		this.selected = selected;
	}
	
	public int getIconRes(PlatformAppInfo entity, boolean isOverlay) {
		// This default stays in place unless a branch below changes it.
		int resId = R.drawable.ic_all_black;
		if (entity.isFullPlatform()) {
			if (isOverlay) {
				resId = R.drawable.ic_all_white;
			}
			else {
				resId = R.drawable.ic_all_black;
			}
		}
		else {
			// The platform code must be a numeric string, or parseInt throws
			// NumberFormatException. Codes 0 and 2 get their own icon pairs, codes 1 and 3 to 6
			// keep ic_all_black even for overlay, and any other code gets ic_all_white for
			// overlay. For example, code 3 with isOverlay true gives ic_all_black, while code 7
			// gives ic_all_white.
			int platform = Integer.parseInt(entity.getProductPlatform());
			switch (platform) {
			case 0:
				resId = isOverlay ? R.drawable.ic_apple_white : R.drawable.ic_apple_black;
				break;
			case 2:
				resId = isOverlay ? R.drawable.ic_andriod_white : R.drawable.ic_andriod_black;
				break;
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			default:
				if (isOverlay) {
					resId = R.drawable.ic_all_white;
				}
				break;
			}
		}
		return resId;
	}

}

/*
 * Base for fragments showing one quota, optionally with a horizontal row of platform tabs.
 * onCreate reads the arguments: with tabs it takes PLATFORM_LIST and starts on index 0, and
 * without tabs it takes the single CUR_PLATFROM entry. initView must run after onCreate on a root
 * containing rlTabs; it either hides the tab area or builds one TextView per platform. Tapping a
 * tab passes its index to doChange, and tapping the filter icon calls onClickFilter; both are
 * empty hooks for subclasses. setect recolours the tabs and scrolls to the chosen one.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.util.DisplayUtil;

import java.util.ArrayList;

public class BaseQuatoFragment extends BaseFragment {
	protected ArrayList<TextView> textViewTabs = new ArrayList<TextView>();
	protected LinearLayout llPlatforms;
	protected HorizontalScrollView horizontalScrollView;
	

	protected PlatformAppInfo curPlatform;
	protected int curPlatfromIndex=0;
	protected int quota;
	protected ImageView ivFilter;
	protected ArrayList<PlatformAppInfo> mPlatformAppInfos;
	protected boolean hasTabs=true;
	private View rlTabs;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		hasTabs=args.getBoolean("HAS_PLATFORM_TABS", true);
		// Falls back to -1 when no QUOTA argument is given.
		quota= args.getInt("QUOTA", -1);
		if (hasTabs) {
			mPlatformAppInfos = args.getParcelableArrayList("PLATFORM_LIST");
			// With tabs the list must hold at least one entry, since get(0) throws on an empty
			// list.
			curPlatform=mPlatformAppInfos.get(curPlatfromIndex);
		} else {
			curPlatform= args.getParcelable("CUR_PLATFROM");
		}
		
		
	}

	

	public void initView(View root) {
		rlTabs = root.findViewById(R.id.rlTabs);
		if (!hasTabs) {
			rlTabs.setVisibility(View.GONE);
		}else{
			horizontalScrollView=(HorizontalScrollView) root.findViewById(R.id.horizontalScrollView);
			llPlatforms=(LinearLayout) root.findViewById(R.id.llPlatforms);
			ivFilter = (ImageView) root.findViewById(R.id.ivFilter);

			addTextViewTabs();

			// The filter icon is optional in the layout, so the listener is attached only when it
			// is found.
			if (ivFilter != null) {
				ivFilter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickFilter(v);
					}
				});
			}

		}
		
		
	}
	
	public void onClickFilter(View v) {
		
	}
	

	// Dynamic add platform tabs
	private void addTextViewTabs() {
		if (hasTabs) {
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// Each tab is a third of the screen width so three are visible at once, e.g. a 1080 px
			// screen gives 360 px tabs; the height is 40 dp converted to pixels.
			int width = screenWidth / 3;
			int height = (int) DisplayUtil.dpToPx(activity, 40f);

			for (int i = 0; i < mPlatformAppInfos.size(); i++) {
				PlatformAppInfo info = mPlatformAppInfos.get(i);
				TextView textView = new TextView(activity);
				if (info.isFullPlatform()) {
					textView.setText("全平台");
				} else {
					textView.setText(info.getProductPlatformName());
				}

				textView.setTextColor(activity.getResources().getColor(R.color.C_000000));
				LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mlp.width = width;
				mlp.height = height;
				mlp.gravity = Gravity.CENTER;
				// A 1 px right margin leaves a thin gap between neighbouring tabs.
				mlp.rightMargin=1;
				// The tab's list position is stored as its tag and read back on click to pick the
				// platform.
				textView.setTag(i);
				textView.setGravity(Gravity.CENTER);
				llPlatforms.addView(textView, mlp);
				textViewTabs.add(textView);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int selected = (Integer) v.getTag();
						doChange(selected);
					}
				});
			}
			if (mPlatformAppInfos.size() > 0) {
				// Highlights the first tab to match curPlatfromIndex 0 without calling doChange.
				setect(0);
			}
		}
	}
	
	protected void doChange(int index){
		
	}

	protected void setect(int index) {
		// The selected tab gets one background colour and all others a grey one; text is white
		// either way.
		for (int i = 0; i < textViewTabs.size(); i++) {
			TextView textView = textViewTabs.get(i);
			if (i == index) {
				textView.setBackgroundColor(activity.getResources().getColor(R.color.C_41B5FF));
				textView.setTextColor(activity.getResources().getColor(R.color.C_FFFFFF));
			} else {
				textView.setBackgroundColor(activity.getResources().getColor(R.color.C_929292));
				textView.setTextColor(activity.getResources().getColor(R.color.C_FFFFFF));
			}
		}
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int width = screenWidth / 3; 
		// Scrolls so the chosen tab's left edge sits at tab width times index, e.g. index 2 on a
		// 1080 px screen scrolls to x = 720; this needs horizontalScrollView, which is set only
		// when hasTabs is true.
		horizontalScrollView.smoothScrollTo(width*index, 0);
	}
}

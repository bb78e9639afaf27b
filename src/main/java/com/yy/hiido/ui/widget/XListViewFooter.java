/*
 * The footer row of XListView: one centred hint inside a padded content block. XListView stretches
 * the block's bottom margin while the list is pulled up past its end and reads it back to decide
 * whether to load. setState swaps the hint between the normal, release and loading texts, and hide
 * and show only change the block's visibility.
 */
package com.yy.hiido.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more footer of XListView: a hint line whose bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private final LinearLayout mContentView;
	private final TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		mContentView = new LinearLayout(context);
		mContentView.setGravity(Gravity.CENTER);
		// 12dp of top and bottom padding, converted with the screen density.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mContentView.setPadding(0, pad, 0, pad);
		mHintView = new TextView(context);
		mContentView.addView(mHintView);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	public TextView getmHintView() {
		return mHintView;
	}

	public void setState(int state) {
		// Any value other than STATE_READY or STATE_LOADING shows the normal text.
		mHintView.setText(state == STATE_READY ? "松开载入更多" : state == STATE_LOADING ? "正在加载..." : "查看更多");
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Negative margins clamp to 0, so pushing back down ends at a closed footer.
		lp.bottomMargin = Math.max(height, 0);
		mContentView.setLayoutParams(lp);
	}

	public void hide() {
		// GONE takes the block out of layout, while the footer row itself stays in the list.
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}
}

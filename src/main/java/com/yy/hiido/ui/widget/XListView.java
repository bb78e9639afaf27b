/*
 * Adds a pull-down refresh header and a load-more footer, pulled up or tapped, to a ListView, all
 * driven from onTouchEvent. While the finger moves, its travel divided by OFFSET_RADIO does one of
 * two things. At the top it grows the header content's height. At the end it grows the footer's
 * bottom margin. On release, either one snaps back. Past mThreshold it starts a refresh or load
 * and calls IXListViewListener. mPullRefreshing and mPullLoading block new pulls until stopRefresh
 * or stopLoadMore clears them.
 */
package com.yy.hiido.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (a header that opens while the top is pulled down) and load-more
 * (a footer that is tapped or pulled up at the end). Header and footer rows report id -1. It makes
 * no Handler, so it may be inflated off the main thread.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a pull feels heavier: 90px of movement adds 50px of
	 * header or margin.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * 60dp in pixels, 120 at density 2. Releasing past it starts a refresh or load, and the header
	 * is held at this height while refreshing.
	 */
	private final int mThreshold;
	/**
	 * -1 means no previous point, so a MOVE after a release, or without a DOWN, counts as zero
	 * travel.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint, mHeaderTime;
	private final XListViewFooter mFooterView;

	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad = true, mPullLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header row holds a content block whose height follows the pull; at 0 the row is shut.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// Height 0 keeps the header shut until a pull. setHeaderHeight later edits these same
		// LayoutParams.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap goes through the same guards as a pull-up release.
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public XListViewFooter getmFooterView() {
		return mFooterView;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Shuts the header, but a refresh already running stays flagged until stopRefresh.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	/** Shuts the header after a refresh; does nothing when none runs. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/** Puts the footer back to normal at once, so a caller may set its hint right after. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights, from pushing back up past zero, clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		// While refreshing, the hint keeps its loading text. Otherwise it shows whether releasing
		// now would refresh.
		if (!mPullRefreshing) {
			mHeaderHint.setText(lp.height > mThreshold ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// A disabled footer or a load already running makes taps and pulls do nothing, so
		// onLoadMore is not called twice before stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setState(XListViewFooter.STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both flags are read from the rows visible before this event. getCount includes the
		// header and footer rows, so atEnd means the footer row is visible.
		boolean atTop = getFirstVisiblePosition() == 0;
		boolean atEnd = getLastVisiblePosition() == getCount() - 1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Opening the header needs a downward move, but once open it follows the finger both
			// ways, so pushing up shrinks it again.
			if (mEnablePullRefresh && !mPullRefreshing && atTop && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && !mPullLoading && atEnd && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move gives a negative deltaY, which grows the margin: -90px adds 50px.
				int margin = mFooterView.getBottomMargin() - (int) (deltaY / OFFSET_RADIO);
				mFooterView.setBottomMargin(margin);
				mFooterView.setState(margin > mThreshold ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, UP and CANCEL included, ends the pull.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// A release past the threshold holds the header at exactly mThreshold and calls
				// onRefresh. A shorter pull closes it.
				if (getHeaderHeight() > mThreshold) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					setHeaderHeight(mThreshold);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterView.getBottomMargin() > 0) {
				// Readiness is read before the margin is reset, since the reset loses the pulled
				// distance.
				boolean ready = mFooterView.getBottomMargin() > mThreshold;
				mFooterView.setBottomMargin(0);
				if (ready) {
					startLoadMore();
				} else if (!mPullLoading) {
					mFooterView.setState(XListViewFooter.STATE_NORMAL);
				}
			}
			break;
		}
		// The list still scrolls on every event; the pull only resizes the header or footer
		// alongside.
		return super.onTouchEvent(ev);
	}
}

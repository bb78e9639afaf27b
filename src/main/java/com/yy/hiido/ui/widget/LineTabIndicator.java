/*
 * Draws a bar one tab wide that slides across the view while a ViewPager scrolls. setViewPager
 * makes the indicator the pager's page-change listener and reads the current page. Each
 * onPageScrolled stores the page and its fraction and redraws. All three callbacks go on to the
 * listener from setOnPageChangeListener, so callers register there and not on the pager.
 */
package com.yy.hiido.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the current tab of a ViewPager that follows its scrolling. It takes the pager's page
 * changes and hands all of them on to the listener set on it.
 */
public class LineTabIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint();
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mPosition;
	private float mOffset;

	public LineTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		// This replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(this);
		mPosition = pager.getCurrentItem();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with at least one page is attached, which also keeps the
		// division below away from zero.
		if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
			return;
		}
		// A 300px view with 3 pages gives 100px tabs. At position 1 with offset 0.5, the bar runs
		// from 150 to 250.
		float width = (float) getWidth() / mViewPager.getAdapter().getCount();
		float left = (mPosition + mOffset) * width;
		canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
	}
}

/*
 * Turns a chart fling into a left or a right callback for subclasses. The threshold is set once
 * from the screen density; onChartFling compares the start and end points of the gesture and
 * ignores its velocities.
 */
package com.yy.hiido.ui.gestrue;

import android.content.Context;
import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 图表滑动: a mainly horizontal fling on a chart longer than MIN_DISTANCE_DP becomes onFlingLeft (the
 * finger moved left) or onFlingRight.
 */
public abstract class OnChartFlingListener implements OnChartGestureListener {

	private static final int MIN_DISTANCE_DP = 50;

	private final float minDistance;

	public OnChartFlingListener(Context context) {
		// 50 dp in pixels: at density 2.0 the fling must cover 100 px.
		minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	public abstract void onFlingLeft();

	public abstract void onFlingRight();

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
		float dx = me2.getX() - me1.getX();
		float dy = me2.getY() - me1.getY();
		// Returns when the fling is too short or more vertical than horizontal: with a 100 px
		// threshold, dx -120 and dy 40 passes and calls onFlingLeft, while dx 90 returns.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
			return;
		}
		if (dx < 0) {
			onFlingLeft();
		} else {
			onFlingRight();
		}
	}
}

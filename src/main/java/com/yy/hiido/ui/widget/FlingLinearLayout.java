/*
 * Turns touch gestures over the layout into left or right fling callbacks. dispatchTouchEvent
 * shows every event to a GestureDetector before the children get it. The detector's onFling
 * compares horizontal and vertical travel, and a mostly horizontal fling calls the listener given
 * to setFlingListener. With no listener, flings are ignored.
 */
package com.yy.hiido.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports horizontal flings across it, clickable children or not: right to
 * left is onFlingLeft, left to right is onFlingRight.
 */
public class FlingLinearLayout extends LinearLayout {

	public interface FlingListener {
		void onFlingLeft();

		void onFlingRight();
	}

	private FlingListener mFlingListener;
	private final GestureDetector mDetector;

	public FlingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// dx runs from the gesture's down event to its last event, so its sign gives the
				// direction: x going from 300 to 100 gives dx = -200 and onFlingLeft. Equal travel
				// on both axes, such as 100 and 100, counts as vertical and returns false.
				if (mFlingListener == null || Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (dx < 0) {
					mFlingListener.onFlingLeft();
				} else {
					mFlingListener.onFlingRight();
				}
				return true;
			}
		});
	}

	public void setFlingListener(FlingListener listener) {
		mFlingListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only watches the event and the children still get it, so a child that
		// consumes touches cannot hide the fling from the detector.
		mDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Taken from the first touch on, so that the whole gesture reaches the detector.
		return true;
	}
}

// Stand-in for the MPAndroidChart chart library (called members only): told of gestures on a chart.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Only the fling callback; the library's interface also has tap, long-press, scale and translate
 * ones.
 */
public interface OnChartGestureListener {

    /** A swipe from me1 (down) to me2 (up), with its speeds in pixels per second. */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
}

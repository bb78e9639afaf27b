/*
 * Forwards left and right flings from the hourly chart's gesture listener to the fragment: left
 * moves to the next platform, right to the previous one.
 */
package com.yy.hiido.ui.fragment;

import android.content.Context;

import com.yy.hiido.ui.gestrue.OnChartFlingListener;

class ChartFlingListener extends OnChartFlingListener {
    final VersionAnalyzeFragment fragment;

    ChartFlingListener(VersionAnalyzeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFlingLeft() {
        fragment.flingLeft();
    }

    @Override
    public void onFlingRight() {
        fragment.flingRight();
    }
}

/*
 * Forwards flings on the empty-data layout to the fragment, so platforms can still be swiped when
 * nothing is shown.
 */
package com.yy.hiido.ui.fragment;

import com.yy.hiido.ui.widget.FlingLinearLayout.FlingListener;

class NoneDataFlingListener implements FlingListener {
    final VersionAnalyzeFragment fragment;

    NoneDataFlingListener(VersionAnalyzeFragment fragment) {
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

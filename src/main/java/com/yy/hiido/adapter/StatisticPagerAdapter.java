/*
 * Supplies the game-analysis and channel-analysis pages, each an AnalysisFragment made for its
 * position.
 */
package com.yy.hiido.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.hiido.ui.fragment.AnalysisFragment;

/**
 * The two pages of the game tab: 0 game analysis, 1 channel analysis. Pages keep the default item
 * ids, so each is found again by the tag "android:switcher:" + pagerId + ":" + position.
 */
public class StatisticPagerAdapter extends FragmentPagerAdapter {

	public StatisticPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the fragment manager holds no fragment for this position yet, so each
		// fragment is made once and then reused.
		return AnalysisFragment.createInstance(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}

/*
 * Serves a fixed set of prebuilt page views, each with one title, to a ViewPager. instantiateItem
 * adds the view for a position to the container and returns it as the page key, isViewFromObject
 * compares by identity, and destroyItem removes the same view, so pages are reused rather than
 * recreated. The remaining overrides only call the superclass.
 */
package com.yy.hiido.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TitledPagerAdapter extends PagerAdapter {
	private ArrayList<String> titles = null;
	private ArrayList<View> views = null;

	public TitledPagerAdapter(ArrayList<String> titles, ArrayList<View> views) {
		// Both lists must be non-null and the same size; they are kept by reference, so the caller
		// must keep their sizes equal afterwards, since getCount reads only titles.
		if (titles == null || views == null) {
			throw new NullPointerException();
		}
		
		if (titles.size() != views.size()) {
			throw new RuntimeException("参数有误！标签个数与view个数不一致！");
		}
		this.titles = titles;
		this.views  = views;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged does
		// not move or drop pages already shown.
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return this.titles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.views.get(position));
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles.get(position);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
}

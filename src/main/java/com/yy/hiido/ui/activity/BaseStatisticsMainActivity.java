/*
 * Shared base for the statistics screens. Creation prepares an inflater, the application token and
 * a rotate animation, and initView binds the common header buttons, the pager and the tab strip.
 * Subclasses must set a content view holding those ids before calling initView. They then drive
 * startRefleshAnim, stopRefleshAnim and mIsLoading around their own loads.
 */
package com.yy.hiido.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;

public class BaseStatisticsMainActivity extends BaseFragmentActivity {
	protected LayoutInflater inflater;
	protected Animation mRotateAnimation;
	protected String token;
	
	protected View btnBack;
	protected View btnMenu;
	protected View btnReflesh;

	protected PagerTabStrip mPagerTabStrip;
	protected ViewPager vpContent;

	/**
	 * Subclasses set and clear this around a load, and isLoading exposes it.
	 */
	protected boolean mIsLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		token = ((HiidoApplication)getApplicationContext()).getToken();  
    	mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
	}

	protected void initView() {
		btnBack = findViewById(R.id.btnBack);
		btnMenu = findViewById(R.id.btnMenu);
		btnReflesh = findViewById(R.id.btnReflesh);
	
		mPagerTabStrip = (PagerTabStrip) findViewById(R.id.pagerTab);
		
		vpContent = (ViewPager)findViewById(R.id.vpContent);
		
		btnReflesh.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.VISIBLE);

		// The tab strip shows white text and a white indicator with no full underline. Tabs other
		// than the current one are drawn at 40% opacity.
		mPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.C_FFFFFF));
		mPagerTabStrip.setDrawFullUnderline(false);
		mPagerTabStrip.setNonPrimaryAlpha((float) 0.4);
		// The padding values are read from integer resources and passed to setPadding as pixel
		// counts.
		int left = getInteger(R.integer.int_30);
		int top = getInteger(R.integer.int_31);
		int right = getInteger(R.integer.int_32);
		int bottom = getInteger(R.integer.int_33);
		mPagerTabStrip.setPadding(left, top, right, bottom);
		mPagerTabStrip.setTextColor(getResources().getColor(R.color.C_FFFFFF));
		
		btnBack.setOnClickListener(new ViewOnClickListener());
		
	}

	class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			}
		}
	}
	
	private int getInteger(int id) {
        return getResources().getInteger(id);
    }
	
	public void startRefleshAnim() {
     	 btnReflesh.startAnimation(mRotateAnimation);
    }
	        
    public void stopRefleshAnim() {
     	 btnReflesh.clearAnimation();
     	 // Resetting makes the next startRefleshAnim begin from the first frame rather than from
     	 // where the animation stopped.
     	 mRotateAnimation.reset();
    }
    
    public boolean isLoading() {
    	return mIsLoading;
    }
	
}

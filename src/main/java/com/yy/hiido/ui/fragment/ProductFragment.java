/*
 * Hosts two child list fragments, tagged "app" and "game", in R.id.container and swaps between
 * them with radio tabs. The search and refresh buttons go to the current child, which is found by
 * tag, through IProductFragmentListener. The child signals the refresh start and end back through
 * onReceiveRefleshStartMessage and onRefleshEnd, which start and stop a rotating animation on the
 * refresh button. The root view is cached, so setup, the delay-notice fetch and the first child
 * transaction run only on the first onCreateView. The children are registered in the activity's
 * support fragment manager.
 */
package com.yy.hiido.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.bussiness.ReportParams;
import com.yy.hiido.ui.fragment.interfaces.IProductChildFragmentListener;
import com.yy.hiido.ui.fragment.interfaces.IProductFragmentListener;
import com.yy.hiido.util.LogUtil;

public class ProductFragment extends Fragment implements IProductChildFragmentListener {
	
	private static final String TAG = ProductFragment.class.getSimpleName();
	
	private View mView;

	TextView tvTimeDelayNotice;
	View llTimeDelayNotice;
	private RadioGroup rgTabs;
	/**
	 * The first child gets APP_TYPE set to APP_ARGS, while children created later by setAppContent
	 * get their tag ("app" or "game") instead.
	 */
	private static final String APP_TYPE = "appType";
	private static final String APP_ARGS = "permissonApps";
	/**
	 * Tag of the visible child; the button listener uses it to find the target fragment.
	 */
	String mCurAnalysisType;
	private Animation mRotateAnimation;
	
	private View btnSearch;
	private View btnReflesh;
	
	private AppListFragment appListFragment;

	/**
	 * Read once from the application on first view creation; the notice task uses it.
	 */
	String token;
	
	static class TimeDelayNoticeTask extends AsyncTask<Void, Void, ReportParams> {
		final ProductFragment fragment;
		
		TimeDelayNoticeTask(ProductFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ReportParams doInBackground(Void... args) {
			return new HimaBussiness().getTimeDelayNotice(fragment.token);
		}
		
		@Override
		protected void onPostExecute(ReportParams res) {
			// The notice row is shown only for a non-null result of type 1, with the result's name
			// as its text; otherwise it is hidden.
			if (res != null && res.getType() == 1) {
				fragment.llTimeDelayNotice.setVisibility(View.VISIBLE);
				fragment.tvTimeDelayNotice.setText(res.getName());
			} else
				fragment.llTimeDelayNotice.setVisibility(View.GONE);
		}
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.log(TAG, "ProductFragment onCreateView");
		// On later calls the cached view is detached from its previous parent, because a View can
		// have only one parent and adding it again would throw.
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		} else {
			token = ((HiidoApplication) getActivity()
					.getApplicationContext()).getToken();
			mRotateAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.loading);
			mView = inflater.inflate(R.layout.fragment_product, null);
			llTimeDelayNotice = mView.findViewById(R.id.llTimeDelayNotice);
			tvTimeDelayNotice = (TextView) mView.findViewById(R.id.tvTimeDelayNotice);
			btnSearch = mView.findViewById(R.id.btnSearch);
			btnReflesh = mView.findViewById(R.id.btnReflesh);
			rgTabs = (RadioGroup) mView.findViewById(R.id.rgTabs);
			new TimeDelayNoticeTask(this).execute();
			
			FragmentTransaction tran = getActivity().getSupportFragmentManager()
					.beginTransaction();
			// add the app list fragment
			if (appListFragment== null) {
				appListFragment = new AppListFragment();
				Bundle bundle = new Bundle();
				bundle.putString(APP_TYPE, APP_ARGS);
				appListFragment.setArguments(bundle);
			}
			
			// Removes any fragments already tagged "app" or "game" in the same transaction that
			// adds the new one, so each tag maps to one fragment.
			Fragment oldFragment = getActivity().getSupportFragmentManager().findFragmentByTag("app");
			if (oldFragment != null) {
				tran.remove(oldFragment);
				LogUtil.log(TAG, "ProductFragment remove PERMISSON_APPS");
			}
			oldFragment = getActivity().getSupportFragmentManager().findFragmentByTag("game");
			if (oldFragment != null) {
				tran.remove(oldFragment);
				LogUtil.log(TAG, "ProductFragment remove ANALYSIS_GAME");
			}
			tran.add(R.id.container, appListFragment, "app");
			tran.commit();
			// Starts on the app tab, matching the fragment just added.
			mCurAnalysisType = "app";
			
			btnSearch.setOnClickListener(new ViewOnClickListener(this));
			btnReflesh.setOnClickListener(new ViewOnClickListener(this));
			rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rbApp:
						setAppContent("app", "game");
						break;
					case R.id.rbGame:
						setAppContent("game", "app");
						break;
					default:
						break;
					}
				}
			});
		
		}
		return mView;
	}
	
	static class ViewOnClickListener implements View.OnClickListener {
		
		final ProductFragment fragment;

		ViewOnClickListener(ProductFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			Fragment curFragment;
			switch (v.getId()) {
			case R.id.btnSearch:
				// The target is looked up by the current tag on each click. If none is found, or
				// it does not implement the listener, the click does nothing.
				curFragment = fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.mCurAnalysisType);
				if (curFragment instanceof IProductFragmentListener) {
					((IProductFragmentListener) curFragment).onSearch();
				}
				break;
			case R.id.btnReflesh:
				curFragment = fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.mCurAnalysisType);
				if (curFragment instanceof IProductFragmentListener) {
					((IProductFragmentListener) curFragment).onRefleshStart();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Hides the other child and shows the requested one, creating it on first use. This keeps both
	 * alive across tab switches. Example: the first setAppContent("game", "app") hides "app",
	 * creates a GameStatisticListFragment with appType "game" and adds it under tag "game".
	 */
	final void setAppContent(String appType, String otherFragementType) {
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		Fragment fragment;
		fragment = manager.findFragmentByTag(otherFragementType);
		if (fragment != null) {
			trans.hide(fragment);
		}
		fragment = manager.findFragmentByTag(appType);
		if (fragment == null) {
			if ("app".equals(appType)) {
				fragment = new AppListFragment();
			} else {
				fragment = new GameStatisticListFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putString(APP_TYPE, appType);
			fragment.setArguments(bundle);
			trans.add(R.id.container, fragment, appType);
		} else {
			trans.show(fragment);
		}
		trans.commit();
		// Updated right after commit, which only schedules the transaction, so the new tag is
		// recorded before the swap actually runs.
		mCurAnalysisType = appType;
	}
	
	@Override
	public void onRefleshEnd() {
		stopRefleshAnim();
	}

	public void startRefleshAnim() {
		btnReflesh.startAnimation(mRotateAnimation);
	}

	public void stopRefleshAnim() {
		btnReflesh.clearAnimation();
		// Reset so the next startRefleshAnim plays the rotation from its start.
		mRotateAnimation.reset();
	}

	
	@Override
	public void onReceiveRefleshStartMessage() {
		// A child calls this when its refresh begins; onRefleshEnd stops the animation.
		startRefleshAnim();
	}

	
}

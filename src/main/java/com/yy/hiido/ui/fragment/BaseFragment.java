/*
 * Caches the host activity and the application's token in onCreate; subclasses must call
 * super.onCreate before reading activity or token.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.hiido.HiidoApplication;

public class BaseFragment extends Fragment {
	protected String token;
	protected FragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=getActivity();
		token=((HiidoApplication)activity.getApplicationContext()).getToken();
	}

	
}

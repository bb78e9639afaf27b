/*
 * Turns a click on the app list's search row into onSearch on the adapter's listener and ignores
 * the click when no listener is set.
 */
package com.yy.hiido.adapter;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	final AppListAdapter adapter;
	SearchButtonListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onSearch();
		}
	}
}

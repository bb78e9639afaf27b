/*
 * Turns the app list's pull gestures into page loads: a pull refresh reloads page 1, and load-more
 * fetches the next page until the server's total is reached.
 */
package com.yy.hiido.ui.fragment;

import com.yy.hiido.ui.widget.XListView.IXListViewListener;

class OnListViewDragListener implements IXListViewListener {
	final AppListFragment fragment;

	OnListViewDragListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		new AppListAsynTask(fragment, fragment.token, fragment.appType, 1, AppListAsynTask.TYPE_REFLESH).execute();
	}

	@Override
	public void onLoadMore() {
		// For example, with page 2 of 3 loaded this requests page 3; on page 3 it stops the footer
		// and shows the no-more-data hint.
		if (fragment.curPage < fragment.totalPage) {
			new AppListAsynTask(fragment, fragment.token, fragment.appType, fragment.curPage + 1, AppListAsynTask.TYPE_MORE).execute();
		}else{
			fragment.listView.stopLoadMore();
			fragment.listView.getmFooterView().getmHintView().setText("没有更多数据了");
		}
	}
}

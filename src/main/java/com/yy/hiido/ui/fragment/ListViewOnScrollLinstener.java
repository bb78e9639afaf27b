/*
 * Connects the list's pull-to-load footer to ListDataTask, requesting the next page as an append.
 */
package com.yy.hiido.ui.fragment;

import com.yy.hiido.ui.widget.XListView.IXListViewListener;

class ListViewOnScrollLinstener implements IXListViewListener{
	final ChannelAnalyzeFragment fragment;
	ListViewOnScrollLinstener (ChannelAnalyzeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// With curPage 2 and totalPage 3, page 3 is loaded; at 3 of 3 the footer stops and shows a
		// hint instead.
		if (fragment.curPage < fragment.totalPage) {
			// 可以加载更多
			int page = fragment.curPage + 1;
			new ListDataTask(fragment, 2, page).execute();
		} else {
			fragment.lvList.stopLoadMore();
			fragment.lvList.getmFooterView().getmHintView().setText("没有更多数据了");
		}
	}

}

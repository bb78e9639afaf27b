/*
 * Drives paging of the version list: each load-more pull starts a task for the next page until
 * curPage reaches totalPage, then stops the footer with a no-more-data hint.
 */
package com.yy.hiido.ui.fragment;

import com.yy.hiido.ui.widget.XListView.IXListViewListener;

class ListViewScrollListener implements IXListViewListener {
    final VersionAnalyzeFragment fragment;

    ListViewScrollListener(VersionAnalyzeFragment versionAnalyzeFragment) {
        this.fragment = versionAnalyzeFragment;
    }

    /**
     * Empty because pull refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (fragment.curPage < fragment.totalPage) {
            int page = fragment.curPage + 1;
            // Load type 2 requests a following page; for example, curPage 3 of 5 asks for page 4.
            new VersionListDataTask(fragment, 2, page).execute();
        } else {
            fragment.lvList.stopLoadMore();
            fragment.lvList.getmFooterView().getmHintView().setText("没有更多数据了");
        }
    }
}

/*
 * Actions that the product tab passes on to its child lists.
 */
package com.yy.hiido.ui.fragment.interfaces;

/**
 * A child list of the product tab: takes the tab's search and refresh buttons.
 */
public interface IProductFragmentListener {
	void onSearch();

	void onRefleshStart();
}

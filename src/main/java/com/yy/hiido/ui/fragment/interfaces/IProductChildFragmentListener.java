/*
 * Refresh start and end callbacks from the product tab's child lists.
 */
package com.yy.hiido.ui.fragment.interfaces;

/**
 * The product tab: told by its child lists when a refresh starts and ends.
 */
public interface IProductChildFragmentListener {
	void onReceiveRefleshStartMessage();

	void onRefleshEnd();
}

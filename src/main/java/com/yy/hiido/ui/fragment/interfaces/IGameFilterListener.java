/*
 * Receives taps on the filter button of the analysis list.
 */
package com.yy.hiido.ui.fragment.interfaces;

import android.view.View;

/**
 * Told when the game-type filter button of the analysis list is tapped.
 */
public interface IGameFilterListener {
	void onClick(View v);
}

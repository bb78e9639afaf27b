package com.ai.android.picker;

/**
 * Stand-in for the date picker widget's listener: told the picked date, with a 1-based month.
 */
public interface OnDateValueChangeListener {
	void onValueChange(int year, int month, int day);
}

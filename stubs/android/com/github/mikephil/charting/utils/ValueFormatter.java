// Stand-in for the MPAndroidChart chart library (called members only): turns a value into a label.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}

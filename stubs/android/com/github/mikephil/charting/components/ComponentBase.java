// Stand-in for the MPAndroidChart chart library (called members only): settings shared by legend and axes.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    /**
     * Kept as given; the library clamps the size to 6..24 and converts dp to pixels.
     */
    public void setTextSize(float size) { mTextSize = size; }
}

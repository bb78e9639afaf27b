// Stand-in for the MPAndroidChart chart library (called members only): a y axis' settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends ComponentBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition mPosition;
    private int mLabelCount = 6;
    private boolean mDrawGridLines = true;
    private ValueFormatter mValueFormatter;
    private float mSpacePercentTop = 10f;

    public void setPosition(YAxisLabelPosition position) { mPosition = position; }
    /**
     * Kept as given; the library clamps the count to 2..25.
     */
    public void setLabelCount(int count) { mLabelCount = count; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }
}

// Stand-in for the MPAndroidChart chart library (called members only): a bar series and its look.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) { super(yVals, label); }

    /**
     * Kept as a percent; the library stores percent / 100.
     */
    public void setBarSpacePercent(float percent) { mBarSpace = percent; }
}

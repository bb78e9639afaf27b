// Stand-in for the MPAndroidChart chart library (called members only): the data of a grouped bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float mGroupSpace = 80f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) { super(xVals, dataSets); }

    /**
     * Kept as a percent; the library stores percent / 100.
     */
    public void setGroupSpace(float percent) { mGroupSpace = percent; }
}

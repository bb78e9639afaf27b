// Stand-in for the MPAndroidChart chart library (called members only): x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected final List<String> mXVals;
    protected final List<T> mDataSets;
    protected float mValueTextSize = 10f;
    protected boolean mDrawValues = true;

    /**
     * Unchecked here; the library throws IllegalArgumentException if entries outnumber the x
     * values.
     */
    public ChartData(List<String> xVals, List<T> dataSets) { mXVals = xVals; mDataSets = dataSets; }

    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public int getXValCount() { return mXVals.size(); }
    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return mDataSets.get(index); }
}

// Stand-in for the MPAndroidChart chart library (called members only): a labelled series of entries.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected final List<T> mYVals;
    protected final String mLabel;
    protected int mColor;
    protected boolean mDrawValues = true;

    public DataSet(List<T> yVals, String label) { mYVals = yVals; mLabel = label; }

    public void setColor(int color) { mColor = color; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    /** The entry at the given x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals) if (e.getXIndex() == xIndex) return e;
        return null;
    }
}

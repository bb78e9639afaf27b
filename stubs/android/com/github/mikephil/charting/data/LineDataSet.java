// Stand-in for the MPAndroidChart chart library (called members only): a line series and its look.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public boolean needHightlightFit = true;
    private boolean mDrawCubic, mDrawCircles = true, mDrawFilled;
    private float mCubicIntensity = 0.2f, mLineWidth = 1f, mCircleSize = 4f;
    private int mHighLightColor, mFillColor, mFillAlpha = 85;

    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    public void setDrawCubic(boolean enabled) { mDrawCubic = enabled; }
    /**
     * Kept as given; the library clamps the intensity to 0.05..1.
     */
    public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    /**
     * Kept as given; the library clamps the width to 0.2..10 and converts dp.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setCircleSize(float size) { mCircleSize = size; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    public void setFillColor(int color) { mFillColor = color; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
}

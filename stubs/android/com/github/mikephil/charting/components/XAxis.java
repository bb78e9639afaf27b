// Stand-in for the MPAndroidChart chart library (called members only): the x axis settings.
package com.github.mikephil.charting.components;

/**
 * X-axis settings; each setter here only stores its value in a field.
 */
public class XAxis extends ComponentBase {

    public enum XAxisPosition { BOTTOM }

    public boolean alwayDrawLastXLabel;
    public boolean forceModules;
    public int mAxisLabelModulus = 1;
    private XAxisPosition mPosition;
    private int mSpaceBetweenLabels;
    private boolean mDrawGridLines = true, mAvoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { mPosition = position; }
    public void setSpaceBetweenLabels(int characters) { mSpaceBetweenLabels = characters; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setAvoidFirstLastClipping(boolean enabled) { mAvoidFirstLastClipping = enabled; }
}

// Stand-in for the MPAndroidChart chart library (called members only): a chart's legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition { ABOVE_CHART_CENTER }

    public int adjustLegendNeedHeight;
    public int adjustLegendTextY;
    private LegendPosition mPosition;

    public void setPosition(LegendPosition position) { mPosition = position; }
}

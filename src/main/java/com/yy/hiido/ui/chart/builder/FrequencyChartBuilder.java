/*
 * Drives an MPAndroidChart LineChart that plots six lines against formatted dates, one line for
 * each of the count fields f0102 to f50 of every FrequencyInfo entry. init applies fixed styling
 * plus the three flag fields and installs a selection callback, so the flag setters only matter if
 * they run before init. update replaces the chart data and then selects the latest date. Every
 * selection, whether from a tap or from hight, reaches the listener as a string map through
 * onHight.
 */
package com.yy.hiido.ui.chart.builder;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.entity.FrequencyInfo;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FrequencyChartBuilder {

    /**
     * Used only to read the integer resources that size the legend and the highlight.
     */
    private Context mContext;

    /**
     * These three flags are read once, by init; changing them later does not reconfigure the chart
     * unless init runs again.
     */
    private boolean hightEnabled = true;
    private boolean touchEnabled = true;
    private boolean alwaysDrawLastXLabel = false;
    /**
     * Receives highlight notifications; while it is null, onHight does nothing.
     */
    private TendencyChartHighLightListener listener;

    LineChart mChart;


    public FrequencyChartBuilder(Context context, LineChart chart) {
        this.mChart = chart;
        mContext = context;
    }


    /**
     * Reads an integer resource through the context; Android throws Resources.NotFoundException if
     * the id is absent.
     */
    private int getInteger(int id) {
        return mContext.getResources().getInteger(id);
    }


    public void init() {
        Legend legend = mChart.getLegend();
        legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);

        legend.adjustLegendNeedHeight = getInteger(R.integer.int_47);
        legend.adjustLegendTextY = getInteger(R.integer.int_48);

        legend.setEnabled(true);
        mChart.setDescription("");

        // With touch off, taps cannot select values, so only hight can drive highlighting.
        mChart.setTouchEnabled(touchEnabled);
        mChart.horizontalHightLight = false;
        mChart.verticalHightLight = true;
        mChart.cutHighlightHeight = getInteger(R.integer.int_52);
        mChart.setHighlightEnabled(hightEnabled);
        // Drag, scale, pinch and double-tap zoom are all off, so the view stays at full extent and
        // a tap can only select a value.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.alwayDrawLastXLabel = alwaysDrawLastXLabel;
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(false);

        YAxis yaxis = mChart.getAxisLeft();
        yaxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        yaxis.setLabelCount(4);
        yaxis.setEnabled(true);
        yaxis.setDrawGridLines(false);
        yaxis.setValueFormatter(new YLabelValueFormatter());
        // Leaves 25 percent of the axis range as headroom above the highest point.
        yaxis.setSpaceTop(25f);
        mChart.getAxisRight().setEnabled(false);
        mChart.animateX(1000);
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            // The last selection reported by the library, kept so that it can be restored.
            private Highlight curHighLight;

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                curHighLight = h;
                // The selected x index is passed on as a touch-originated selection.
                onHight(h.getXIndex(), true);
            }

            @Override
            public void onNothingSelected() {
                // A tap that hits no value would otherwise clear the highlight, so the previous x
                // index is re-highlighted on data set 0. Before the first selection curHighLight
                // is null, and nothing happens.
                if (curHighLight != null)
                    mChart.highlightValue(curHighLight.getXIndex(), 0);
            }
        });
    }

    /**
     * Packs the x index and its origin as strings under the keys index and isFromChart; for
     * example, index 4 from a tap gives {index=4, isFromChart=true}. Any exception thrown by the
     * listener is caught and printed, so it does not propagate into the chart's callback.
     */
    final void onHight(int xIndex, boolean isTouch) {
        try {
            if (listener != null) {

                HashMap<String, String> param = new HashMap<String, String>();

                param.put("index", "" + xIndex);
                param.put("isFromChart", isTouch ? "true" : "false");


                listener.onHighLight(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Programmatic selection: highlights the index on data set 0, then notifies the listener with
     * the caller's isTouch flag.
     */
    public void hight(int index, boolean isTouch) {
        mChart.highlightValue(index, 0);
        onHight(index, isTouch);
    }


    /**
     * Rebuilds all chart data from info. The entry at position i becomes x label i, its formatted
     * date, and adds one point at x index i to each of the six series, so the labels and series
     * stay aligned. For example, 7 entries yield 7 labels and 7 points per line.
     */
    public void update(FrequencyInfo info) {

        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> count1to2Entries = new ArrayList<Entry>();

        ArrayList<Entry> count3to5Entries = new ArrayList<Entry>();

        ArrayList<Entry> count6to9Entries = new ArrayList<Entry>();

        ArrayList<Entry> count10to19Entries = new ArrayList<Entry>();

        ArrayList<Entry> count20to49Entries = new ArrayList<Entry>();

        ArrayList<Entry> count50PlusEntries = new ArrayList<Entry>();


        ArrayList<FrequencyInfo.FrequencyEntry> entrys = info.entrys;
        for (int i = 0; i < entrys.size(); i++) {
            FrequencyInfo.FrequencyEntry entry = entrys.get(i);
            xVals.add(entry.getFormatedDate());

            count1to2Entries.add(new Entry(entry.f0102, i));
            count3to5Entries.add(new Entry(entry.f0305, i));
            count6to9Entries.add(new Entry(entry.f0609, i));
            count10to19Entries.add(new Entry(entry.f1019, i));
            count20to49Entries.add(new Entry(entry.f2049, i));
            count50PlusEntries.add(new Entry(entry.f50, i));
        }


        // The six series share smoothing, circle and highlight settings. They differ in data,
        // label and colour, and set1 also has a thinner line (1.3 against 1.5).
        LineDataSet set1 = new LineDataSet(count1to2Entries, "1-2次");
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.3f);
        set1.setCircleSize(5f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.rgb(255, 135, 42));


        LineDataSet set2 = new LineDataSet(count3to5Entries, "3-5次");
        set2.setDrawCubic(true);
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.5f);
        set2.setCircleSize(5f);
        set2.setHighLightColor(Color.rgb(244, 117, 117));
        set2.setColor(Color.rgb(255, 187, 170));


        LineDataSet set3 = new LineDataSet(count6to9Entries, "6-9次");
        set3.setDrawCubic(true);
        set3.setCubicIntensity(0.2f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.5f);
        set3.setCircleSize(5f);
        set3.setHighLightColor(Color.rgb(244, 117, 117));
        set3.setColor(Color.rgb(187, 204, 221));


        LineDataSet set4 = new LineDataSet(count10to19Entries, "10-19次");
        set4.setDrawCubic(true);
        set4.setCubicIntensity(0.2f);
        set4.setDrawCircles(false);
        set4.setLineWidth(1.5f);
        set4.setCircleSize(5f);
        set4.setHighLightColor(Color.rgb(244, 117, 117));
        set4.setColor(Color.rgb(255, 204, 170));


        LineDataSet set5 = new LineDataSet(count20to49Entries, "20-49次");
        set5.setDrawCubic(true);
        set5.setCubicIntensity(0.2f);
        set5.setDrawCircles(false);
        set5.setLineWidth(1.5f);
        set5.setCircleSize(5f);
        set5.setHighLightColor(Color.rgb(244, 117, 117));
        set5.setColor(Color.rgb(204, 255, 170));


        LineDataSet set6 = new LineDataSet(count50PlusEntries, "50+次");
        set6.setDrawCubic(true);
        set6.setCubicIntensity(0.2f);
        set6.setDrawCircles(false);
        set6.setLineWidth(1.5f);
        set6.setCircleSize(5f);
        set6.setHighLightColor(Color.rgb(244, 117, 117));
        set6.setColor(Color.rgb(238, 255, 187));

        // create a data object with the datasets
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(set1);
        lineDataSets.add(set2);
        lineDataSets.add(set3);
        lineDataSets.add(set4);
        lineDataSets.add(set5);
        lineDataSets.add(set6);
        // The order of the add calls sets the data set indices, so set1 is index 0, the set that
        // hight and onNothingSelected highlight on.
        LineData data = new LineData(xVals, lineDataSets);
        data.setValueTextSize(9f);
        // Point values are not drawn, so the value text size only applies if drawing is switched
        // back on.
        data.setDrawValues(false);

        mChart.setData(data);
        mChart.animateX(1000);
        mChart.invalidate();


        // After new data arrives, the latest date is selected and reported as a touch; for
        // example, 30 entries highlight index 29.
        if (info != null && info.entrys.size() > 0) {
            hight(info.entrys.size() - 1, true);
        }

    }

    public boolean isHightEnabled() {
        return hightEnabled;
    }

    public void setHightEnabled(boolean hightEnabled) {
        this.hightEnabled = hightEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isAlwaysDrawLastXLabel() {
        return alwaysDrawLastXLabel;
    }

    public void setAlwaysDrawLastXLabel(boolean alwaysDrawLastXLabel) {
        this.alwaysDrawLastXLabel = alwaysDrawLastXLabel;
    }

    public TendencyChartHighLightListener getListener() {
        return listener;
    }

    public void setListener(TendencyChartHighLightListener listener) {
        this.listener = listener;
    }
}

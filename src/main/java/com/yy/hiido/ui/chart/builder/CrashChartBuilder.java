/*
 * Configures an MPAndroidChart LineChart for daily crash figures from a CrashInfo and reports the
 * highlighted x index to a listener. init() applies fixed legend, axis and gesture settings and
 * installs a selection listener. update() builds three smoothed series from the crash entries. It
 * plots either the two rate series or the crash count series, chosen by isShowCrashRate, and
 * switches the left axis formatter to match. After each update the newest day is highlighted, and
 * every highlight reaches the listener through onHight as a map of strings.
 */
package com.yy.hiido.ui.chart.builder;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.entity.CrashInfo;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrashChartBuilder {
    private Context mContext;
    LineChart mChart;
    private TendencyChartHighLightListener listener;
    /**
     * hightEnabled, touchEnabled and alwaysDrawLastXLabel are read only inside init(), so their
     * setters must be called before init() to affect the chart.
     */
    private boolean hightEnabled = true;
    private boolean touchEnabled = true;
    private boolean alwaysDrawLastXLabel = false;

    private int getInteger(int id) {
        return mContext.getResources().getInteger(id);
    }

    public CrashChartBuilder(Context context, LineChart chart) {
        this.mChart = chart;
        this.mContext = context;
    }

    public void init() {
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        l.adjustLegendNeedHeight = getInteger(R.integer.int_47);
        l.adjustLegendTextY = getInteger(R.integer.int_48);
        l.setEnabled(true);
        mChart.setDescription("");
        mChart.setTouchEnabled(touchEnabled);
        mChart.horizontalHightLight = false;
        mChart.verticalHightLight = true;
        mChart.cutHighlightHeight = getInteger(R.integer.int_52);

        mChart.setHighlightEnabled(hightEnabled);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setEnabled(true);
        xl.alwayDrawLastXLabel = alwaysDrawLastXLabel;
        xl.setSpaceBetweenLabels(2);
        xl.setDrawGridLines(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setLabelCount(4);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        // Leaves extra room above the highest value, so the top of a line does not meet the chart
        // edge.
        leftAxis.setSpaceTop(25f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);


        // The animation and invalidate here run before any data is set; update() repeats both once
        // data exists.
        mChart.animateX(1000);
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Remembers the last tapped highlight so that a tap which selects nothing can restore
            // it.
            private Highlight curHighLight;

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                curHighLight = h;
                onHight(h.getXIndex(), true);
            }

            @Override
            public void onNothingSelected() {
                if (curHighLight != null) {
                    // Re-highlights the previous x index on data set 0 without calling onHight, so
                    // the listener is not notified again.
                    mChart.highlightValue(curHighLight.getXIndex(), 0);
                }
            }
        });
    }

    /**
     * Wraps the index and its origin in a map of strings; index 2 from a tap gives index=2 and
     * isFromChart=true. Any exception thrown by the listener is caught and printed, so it does not
     * escape the chart callback.
     */
    final void onHight(int i, boolean isFromChart) {

        try {
            if (listener != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("index", i + "");
                map.put("isFromChart", isFromChart ? "true" : "false");
                listener.onHighLight(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Highlights x index i on data set 0 and then notifies the listener, with trigger passed on as
     * isFromChart.
     */
    public void hight(int i, boolean trigger) {
        mChart.highlightValue(i, 0);
        onHight(i, trigger);
    }

    /**
     * The entry list is read straight away, so crashInfo and its entrys must not be null when this
     * is called.
     */
    public void update(CrashInfo crashInfo, boolean isShowCrashRate) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yValsRate = new ArrayList<Entry>();
        ArrayList<Entry> yValsCrashPerUserRate = new ArrayList<Entry>();
        ArrayList<Entry> yValsCrashCount = new ArrayList<Entry>();

        ArrayList<CrashInfo.CrashEntry> crashEntries = crashInfo.entrys;
        // Entry i gets x index i in all three series, so one index means the same day whichever
        // series is shown; getFormatedDate supplies the axis label for that day.
        for (int i = 0; i < crashEntries.size(); i++) {
            CrashInfo.CrashEntry entry = crashEntries.get(i);
            xVals.add(entry.getFormatedDate());
            yValsRate.add(new Entry((float) entry.getCrashCountPerStartCountAsDouble(), i));
            yValsCrashPerUserRate.add(new Entry((float) entry.getCrashCountPerActiveUsersAsDouble(), i));
            // The raw crashCount is plotted as it is.
            yValsCrashCount.add(new Entry(entry.crashCount, i));
        }


        LineDataSet set1, set2, set3;

        set1 = new LineDataSet(yValsRate, "崩溃次数/启动次数");

        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.3f);
        set1.setCircleSize(5f);

        // All three series share this highlight color, so a selected point looks the same
        // whichever series is plotted.
        set1.setHighLightColor(Color.rgb(255, 135, 42));
        set1.setColor(Color.rgb(255, 187, 170));

        set2 = new LineDataSet(yValsCrashPerUserRate, "崩溃次数/活跃设备数");

        set2.setDrawCubic(true);
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.5f);
        set2.setCircleSize(5f);
        set2.setHighLightColor(Color.rgb(255, 135, 42));
        set2.setColor(Color.argb(200, 16, 128, 214));

        set3 = new LineDataSet(yValsCrashCount, "崩溃次数");
        set3.setDrawCubic(true);
        set3.setCubicIntensity(0.2f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.5f);
        set3.setCircleSize(5f);
        set3.setHighLightColor(Color.rgb(255, 135, 42));
        set3.setColor(Color.argb(200, 16, 128, 214));

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        YAxis leftAxis = mChart.getAxisLeft();
        // Rate mode plots set1 and set2 and labels the axis with DefaultValueFormatter(1), which
        // keeps one decimal digit for the fractional rates. Count mode plots only set3 with
        // YLabelValueFormatter. The formatter is replaced on every call, so toggling
        // isShowCrashRate between updates also changes the axis labels. Data set 0, which hight()
        // highlights, is set1 in rate mode and set3 in count mode.
        if (isShowCrashRate) {
            dataSets.add(set1);
            dataSets.add(set2);
            leftAxis.setValueFormatter(new DefaultValueFormatter(1));
        } else {
            dataSets.add(set3);
            leftAxis.setValueFormatter(new YLabelValueFormatter());

        }

        LineData data = new LineData(xVals, dataSets);

        data.setValueTextSize(9f);
        data.setDrawValues(false);

        mChart.setData(data);

        mChart.animateX(1000);


        mChart.invalidate();
        // The newest day is selected and reported as if it came from the chart; with seven entries
        // that is index 6. An empty entry list skips this step.
        if (crashInfo != null && crashInfo.entrys.size() > 0) {
            hight(crashInfo.entrys.size() - 1, true);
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

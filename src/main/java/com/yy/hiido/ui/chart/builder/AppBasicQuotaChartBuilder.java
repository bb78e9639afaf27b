/*
 * Configures an MPAndroidChart LineChart as one smoothed line of dated quota values and tells a
 * listener which x index is highlighted. init() applies fixed legend, axis and gesture settings
 * and installs a selection listener. update() turns a sorted map into x labels, y entries and a
 * parallel QuotaEntry list, redraws, then highlights the newest point. Every highlight, whether
 * from a tap or from hight(), reaches the listener through onHight as a map of strings.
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.entity.QuotaEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AppBasicQuotaChartBuilder {
    private Context mContext;
    LineChart mChart;
    private String legendText;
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

    public AppBasicQuotaChartBuilder(Context context, LineChart chart, String legendText) {
        this.legendText = legendText;
        this.mChart = chart;
        this.mContext = context;
    }

    public void init() {
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        // Legend sizing, the highlight cut height and the left axis top space come from integer
        // resources rather than literals.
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
        leftAxis.setValueFormatter(new YLabelValueFormatter());
        leftAxis.setSpaceTop(getInteger(R.integer.int_51));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The animation and invalidate here run before any data is set; update() repeats both once
        // data exists.
        mChart.animateX(1000);
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Remembers the last tapped highlight so that a tap which selects nothing can restore
            // it instead of leaving the chart unhighlighted.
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
                    // the listener is not notified a second time.
                    mChart.highlightValue(curHighLight.getXIndex(), 0);
                }
            }
        });
    }

    /**
     * Wraps the index and its origin in a map of strings; index 4 from a tap gives index=4 and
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
     * Parallel to the chart's x indices: element i holds the raw key and value plotted at index i.
     * It is rebuilt on every update().
     */
    private ArrayList<QuotaEntry> mQuotaEntry = new ArrayList<QuotaEntry>();

    /**
     * Highlights x index i on the first data set, then notifies the listener and passes trigger as
     * the isFromChart flag.
     */
    public void hight(int i, boolean trigger) {
        mChart.highlightValue(i, 0);
        onHight(i, trigger);
    }

    public void update(TreeMap<String, Double> quota) {
        // Cleared first so that entries from a previous update do not remain beside the new ones.
        mQuotaEntry.clear();
        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        int i = 0;
        // A TreeMap iterates its keys in ascending order, so x index follows sorted key order;
        // three keys give points at indices 0, 1 and 2.
        for (Map.Entry<String, Double> entry : quota.entrySet()) {
            // The axis label is the key passed through DateUtil.formatDate with the MM-dd pattern,
            // while mQuotaEntry keeps the unformatted key.
            xVals.add(DateUtil.formatDate(entry.getKey(), "MM-dd"));
            yVals.add(new Entry(entry.getValue().floatValue(), i));
            mQuotaEntry.add(new QuotaEntry(entry.getKey(), entry.getValue()));
            i++;
        }


        LineDataSet set1;

        set1 = new LineDataSet(yVals, legendText);

        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.3f);
        set1.setCircleSize(5f);

        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.argb(200, 16, 128, 214));

        set1.setFillColor(ColorTemplate.getHoloBlue());


        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        LineData data = new LineData(xVals, dataSets);

        data.setValueTextSize(9f);
        data.setDrawValues(false);

        mChart.setData(data);

        mChart.animateX(1000);
        mChart.invalidate();
        // After each refresh the newest point is selected and reported as if it came from the
        // chart; with three entries that is index 2. An empty map leaves the chart with no points
        // and skips this step.
        if (mQuotaEntry.size() > 0) {
            hight(mQuotaEntry.size() - 1, true);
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

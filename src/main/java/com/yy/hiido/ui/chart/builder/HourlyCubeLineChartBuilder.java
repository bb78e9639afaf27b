/*
 * Drives a LineChart that compares hourly values for three dates: lastWeek, the day before today,
 * and today. update splits one sorted map of timestamp keys into the week, yesterday and today
 * lists, builds one series from each list, takes hour labels from the week list, and sets the
 * chart data. The selection callback installed by init reads those same lists by x index to give
 * the listener per-day values and a time. The lists therefore have to match the data last given to
 * the chart. The flags are read only in init, so their setters matter only before it.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.entity.QuotaEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HourlyCubeLineChartBuilder {

    private Context mContext;

    /**
     * These default to off, so unless the setters run before init, the chart ignores touches and
     * highlighting.
     */
    private boolean hightEnabled = false;
    private boolean touchEnabled = false;
    private boolean alwaysDrawLastXLabel = true;

    public TendencyChartHighLightListener getHighLightListener() {
        return mHighLightListener;
    }

    public void setHighLightListener(TendencyChartHighLightListener highLightListener) {
        this.mHighLightListener = highLightListener;
    }

    /**
     * Notified with per-day values on each selection; while it is null, selections are not
     * reported.
     */
    TendencyChartHighLightListener mHighLightListener;

    LineChart mChart;

    //以下是数据部分
    ArrayList<QuotaEntry> week = new ArrayList<QuotaEntry>();
    /**
     * Filled by update in map key order; index i of each list matches x index i of that list's
     * series.
     */
    ArrayList<QuotaEntry> yesterday = new ArrayList<QuotaEntry>();
    ArrayList<QuotaEntry> today = new ArrayList<QuotaEntry>();

    public HourlyCubeLineChartBuilder(Context context, LineChart chart) {
        this.mChart = chart;
        mContext = context;
    }


    private int getInteger(int id) {
        return mContext.getResources().getInteger(id);
    }


    public void init() {
        Legend legend = mChart.getLegend();
        legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);

        legend.adjustLegendNeedHeight = getInteger(R.integer.int_44);
        legend.adjustLegendTextY = getInteger(R.integer.int_46);

        mChart.setDescription("");

        mChart.setTouchEnabled(touchEnabled);
        mChart.setHighlightEnabled(hightEnabled);
        mChart.horizontalHightLight = false;
        mChart.verticalHightLight = true;
        mChart.cutHighlightHeight = getInteger(R.integer.int_45);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mChart.getXAxis();

        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);

        xAxis.alwayDrawLastXLabel = alwaysDrawLastXLabel;
        xAxis.forceModules = true;
        xAxis.mAxisLabelModulus = 3;
        xAxis.setDrawGridLines(false);
        // Keeps the first and last x labels inside the chart bounds, alongside always drawing the
        // last label.
        xAxis.setAvoidFirstLastClipping(true);

        YAxis yaxis = mChart.getAxisLeft();
        yaxis.setLabelCount(4);
        yaxis.setEnabled(true);
        yaxis.setDrawGridLines(false);
        yaxis.setValueFormatter(new YLabelValueFormatter());

        // Leaves 15 percent of the axis range as headroom above the highest point.
        yaxis.setSpaceTop(15f);
        mChart.getAxisRight().setEnabled(false);

        // Loads an empty map, so the chart starts with three empty series and no labels; the date
        // strings only steer key matching, which finds nothing here.
        this.update("1900-01-01", "1900-01-01", new TreeMap<String, Double>());

        mChart.getLegend().setEnabled(true);
        mChart.animateX(1000);
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // The last selection, kept so onNothingSelected can restore it.
            private Highlight curHighLight;

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                curHighLight = h;
                try {

                    if (mHighLightListener != null) {

                        HashMap<String, String> param = new HashMap<String, String>();
                        // Example: with 24 week entries, 20 yesterday entries and 10 today
                        // entries, index 15 gives 无数据 for today, formatted values for yesterday
                        // and week, and the time from week[15].
                        int index = h.getXIndex();
                        String todayValue = "无数据";
                        String yesterdayValue = "无数据";
                        String weekValue = "无数据";
                        String time = "00:00";

                        if (index < today.size()) {
                            // Today's value is truncated to an int before formatting, while the
                            // other two dates use QuotaEntry's own formatted value.
                            todayValue = NumberUtil.formatInt(today.get(index).value.intValue());
                        }

                        if (index < yesterday.size()) {
                            yesterdayValue = yesterday.get(index).getFormatedValue();
                            time = yesterday.get(index).getTimeFormatedKey();
                        }

                        // Week is checked last, so its time wins when both lists reach this index;
                        // time stays 00:00 only when neither list does.
                        if (index < week.size()) {
                            weekValue = week.get(index).getFormatedValue();
                            time = week.get(index).getTimeFormatedKey();
                        }

                        param.put("time", time);

                        param.put("today", todayValue);
                        param.put("yesterday", yesterdayValue);
                        param.put("week", weekValue);
                        mHighLightListener.onHighLight(param);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {
                // Re-highlights the previous x index on data set 0, so a tap on empty space keeps
                // the last selection; nothing happens before the first selection.
                if (curHighLight != null) {
                    mChart.highlightValue(curHighLight.getXIndex(), 0);
                }
            }
        });
    }


    /**
     * The parameter today and the local yesterday shadow the list fields, hence the this.
     * prefixes; week is not shadowed. Keys are matched by substring against lastWeek first, then
     * the previous day, then today. A key that contains more than one date goes to the first
     * match, and a key that matches none is dropped. TreeMap iteration puts each list in ascending
     * key order.
     */
    public void update(String lastWeek, String today, TreeMap<String, Double> all) {
        this.today.clear();
        this.week.clear();
        this.yesterday.clear();
        String yesterday = DateUtil.getPreviousDay(today);

        // Ends as the number of today entries minus one, which is the last today index, or -1 when
        // there are none.
        int todayLastIndex = -1;

        for (Map.Entry<String, Double> entry : all.entrySet()) {
            String key = entry.getKey();
            if (key.indexOf(lastWeek) != -1) {
                week.add(new QuotaEntry(key, entry.getValue()));
            } else if (key.indexOf(yesterday) != -1) {
                this.yesterday.add(new QuotaEntry(key, entry.getValue()));
            } else if (key.indexOf(today) != -1) {

                this.today.add(new QuotaEntry(key, entry.getValue()));
                //只有有今天的数据，才去处理高光
                todayLastIndex++;

            }
        }

        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> lastWeekValues = new ArrayList<Entry>();
        ArrayList<Entry> yesterdayValues = new ArrayList<Entry>();
        ArrayList<Entry> todayValues = new ArrayList<Entry>();

        //填充x轴的值，用哪天都行，反正只取时间
        for (int i = 0; i < week.size(); i++) {
            QuotaEntry qe = week.get(i);
            // Only the week list supplies x labels, formatted as the hour HH, so the label count
            // equals week.size() whatever the lengths of the other lists.
            xVals.add(DateUtil.formatDateTime(qe.key, "HH"));
            lastWeekValues.add(new Entry(qe.value.floatValue(), i));
        }

        //昨日数据
        for (int i = 0; i < this.yesterday.size(); i++) {
            QuotaEntry qe = this.yesterday.get(i);
            // Each series is indexed by its own list position, so points line up by hour only when
            // all three lists start at the same hour and have no gaps.
            yesterdayValues.add(new Entry(qe.value.floatValue(), i));
        }
        //今天数据
        for (int i = 0; i < this.today.size(); i++) {
            QuotaEntry qe = this.today.get(i);
            todayValues.add(new Entry(qe.value.floatValue(), i));

        }


        // create a data object with the datasets
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();

        LineDataSet set1 = new LineDataSet(lastWeekValues, "上周");
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.3f);
        set1.setCircleSize(5f);
        set1.setHighLightColor(Color.rgb(255, 135, 42));
        // An alpha of 200 out of 255 keeps overlapping lines partly see-through.
        set1.setColor(Color.argb(200, 6, 169, 102));
        lineDataSets.add(set1);

        LineDataSet set2 = new LineDataSet(yesterdayValues, "昨日");
        set2.setDrawCubic(true);
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.5f);
        set2.setCircleSize(5f);
        set2.setHighLightColor(Color.rgb(255, 135, 42));
        set2.setColor(Color.argb(200, 255, 135, 42));
        lineDataSets.add(set2);

        LineDataSet set3 = new LineDataSet(todayValues, "今日");
        set3.setDrawCubic(true);
        set3.setCubicIntensity(0.2f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.5f);
        set3.setCircleSize(5f);
        set3.setHighLightColor(Color.rgb(255, 135, 42));
        set3.setColor(Color.argb(200, 11, 125, 213));
        // Only today's series fills the area under its line, at an alpha of 50 out of 255.
        set3.setFillAlpha(50);
        set3.setFillColor(Color.rgb(11, 125, 213));
        set3.setDrawFilled(true);
        set3.needHightlightFit = false;
        lineDataSets.add(set3);


        LineData data = new LineData(xVals, lineDataSets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        mChart.setData(data);
        mChart.animateX(1000);
        mChart.invalidate();


        // Highlights the x index of today's latest point on data set 0, the lastWeek series. The
        // index must be above 0, so a single today entry (index 0) gives no highlight; for
        // example, 9 today entries highlight index 8.
        if (todayLastIndex > 0) {
            mChart.highlightValue(todayLastIndex, 0);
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


}

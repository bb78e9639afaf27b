/*
 * Configures an MPAndroidChart BarChart as grouped bars that compare a today value with a
 * yesterday value for each named Top5Info entry, and forwards bar taps to optional version and
 * channel listeners. init() sets fixed legend, axis and gesture options and installs the tap
 * handler. update() pads the data to at least N groups, builds the two bar series and redraws. The
 * tap handler looks up the tapped entry in the list stored by the last update().
 */
package com.yy.hiido.ui.chart.builder;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.Top5ChannelValueSelectedListener;
import com.yy.hiido.ui.chart.listener.Top5VersionValueSelectedListener;

import java.util.ArrayList;

public class BarChartBuilder {

    private Context mContext;

    private BarChart mChart;

    private int getInteger(int id){
        return mContext.getResources().getInteger(id);
    }

    public BarChartBuilder(Context context, BarChart barChart) {
        this.mChart = barChart;
        this.mContext=context;
    }


    public void init() {
        mChart.setDescription("");

        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setHighlightEnabled(false);
        mChart.setScaleEnabled(false);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        l.adjustLegendTextY = getInteger(R.integer.int_49);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.forceModules = true;
        xAxis.mAxisLabelModulus = 1;
        xAxis.setTextSize(9f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(4);
        leftAxis.setValueFormatter(new YLabelValueFormatter());
        leftAxis.setSpaceTop(10f);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);


        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The tapped bar's x index is its position in entrys, because update() gives entry
                // i the x index i in both series. When both listeners are set, each receives the
                // same entry.
                if (mTop5VersionValueSelectedListener != null)
                    mTop5VersionValueSelectedListener.onVersionValueSelect(entrys.get(e.getXIndex()));
                if (mTop5ChannelValueSelectedListener != null)
                    mTop5ChannelValueSelectedListener.onChannelValueSelect(entrys.get(e.getXIndex()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Minimum number of bar groups; shorter input is padded with empty entries.
     */
    private static final int N = 5;
    /**
     * The list last passed to update(), including any padding. It is package-private and read by
     * the tap handler.
     */
    ArrayList<Top5Info.Top5Entry> entrys;

    public void update(ArrayList<Top5Info.Top5Entry> entrys) {
        // A null argument is replaced by a new list, which after padding holds N empty entries.
        if (entrys == null)
            entrys = new ArrayList<Top5Info.Top5Entry>();
        this.entrys = entrys;
        while (entrys.size() < N) entrys.add(Top5Info.Top5Entry.getEmptyEntry());

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> todayVal = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yesterdayVal = new ArrayList<BarEntry>();

        // Each entry yields one label and one bar in each series at the same x index, so its today
        // and yesterday bars sit together in one group.
        for (int i = 0; i < entrys.size(); i++) {
            float todayV = entrys.get(i).getTodayValue();
            float yesterdayV = entrys.get(i).getYesterdayValue();
            xVals.add(entrys.get(i).name);

            todayVal.add(new BarEntry(todayV, i));
            yesterdayVal.add(new BarEntry(yesterdayV, i));
        }

        // The today series is added first and the yesterday series second, which fixes their order
        // inside each group.
        BarDataSet set1 = new BarDataSet(todayVal, "今日");
        set1.setColor(Color.rgb(255, 159, 85));
        set1.setDrawValues(false);
        BarDataSet set2 = new BarDataSet(yesterdayVal, "昨日");
        set2.setColor(Color.rgb(100, 194, 206));
        set2.setDrawValues(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(xVals, dataSets);
        data.setGroupSpace(50f);

        mChart.setData(data);

        // Bars animate vertically over 600 ms on every update.
        mChart.animateY(600);
        mChart.invalidate();
    }

    public Top5ChannelValueSelectedListener getTop5ChannelValueSelectedListener() {
        return mTop5ChannelValueSelectedListener;
    }

    public void setTop5ChannelValueSelectedListener(Top5ChannelValueSelectedListener listener) {
        this.mTop5ChannelValueSelectedListener = listener;
    }

    /**
     * Optional; while it is null the tap handler skips it.
     */
    Top5ChannelValueSelectedListener mTop5ChannelValueSelectedListener;

    public Top5VersionValueSelectedListener getTop5VersionValueSelectedListener() {
        return mTop5VersionValueSelectedListener;
    }

    public void setTop5VersionValueSelectedListener(Top5VersionValueSelectedListener listener) {
        this.mTop5VersionValueSelectedListener = listener;
    }

    /**
     * Optional; while it is null the tap handler skips it.
     */
    Top5VersionValueSelectedListener mTop5VersionValueSelectedListener;
}

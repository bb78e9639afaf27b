/*
 * Configures an MPAndroidChart BarChart with a single bar series whose legend label is given to
 * the constructor, and draws QuotaInfo entries as bars labelled by each entry's key. init() sets
 * fixed styling with highlighting and scaling turned off. update() copies the incoming list, pads
 * it to at least N bars and replaces the chart data.
 */
package com.yy.hiido.ui.chart.builder;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.yy.hiido.R;
import com.yy.hiido.entity.QuotaEntry;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.ui.chart.YLabelValueFormatter;

import java.util.ArrayList;

public class QuatoBarChartBuilder {

	private BarChart mChart;
	private String legendText;
	/**
	 * Minimum number of bars drawn; shorter lists are padded in update().
	 */
	private static final int N = 9;

	private Context mContext;

	private int getInteger(int id) {
		return mContext.getResources().getInteger(id);
	}

	public QuatoBarChartBuilder(Context context, BarChart chart, String legendText) {
		this.legendText = legendText;
		mChart = chart;
		this.mContext = context;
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
		l.setPosition(LegendPosition.ABOVE_CHART_CENTER);
		l.adjustLegendTextY = getInteger(R.integer.int_49);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// These two fields fix the label modulus at 1, so that each bar's key is meant to get a
		// label.
		xAxis.forceModules = true;
		xAxis.mAxisLabelModulus = 1;
		xAxis.setTextSize(getInteger(R.integer.int_50));

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setLabelCount(4);

		leftAxis.setValueFormatter(new YLabelValueFormatter());
		leftAxis.setSpaceTop(15f);
		leftAxis.setDrawGridLines(false);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	public void update(QuotaInfo res) {
			// pad with empty entries so at least N bars are shown
			ArrayList<QuotaEntry> entrys = (ArrayList<QuotaEntry>) res.list.clone();
			// With 4 entries, 5 empty ones are appended, giving x indices 0 to 8; a list of 9 or
			// more entries is left as it is.
			while (entrys.size() < N) {
				entrys.add(QuotaEntry.getEmptyEntry());
			}

			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
			for (int i = 0; i < entrys.size(); i++) {
				// value is converted with floatValue(), so an entry whose value is null throws a
				// NullPointerException here.
				float val = entrys.get(i).value.floatValue();
				xVals.add(entrys.get(i).key);
				yVals.add(new BarEntry(val, i));
			}

			BarDataSet set1 = new BarDataSet(yVals, legendText);
			set1.setColor(Color.rgb(255, 159, 85));

			set1.setDrawValues(false);
			set1.setBarSpacePercent(25f);

			ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
			sets.add(set1);

			BarData data = new BarData(xVals, sets);

			data.setGroupSpace(50f);

			// Replaces any earlier data; each update redraws every bar with a 600 ms vertical
			// animation.
			mChart.setData(data);

			mChart.animateY(600);
			mChart.invalidate();
	}
}

/*
 * Configures an MPAndroidChart LineChart and plots two series from ReportTimeInfo entries against
 * day labels: per-user usage time and per-session usage time, as the Chinese legend labels say.
 * init() applies fixed styling and reads the flag fields, so their setters must be called before
 * it. update() rebuilds the data and then selects the newest day. Taps on the chart and calls to
 * hight() both reach onHight, which passes the x index to the TendencyChartHighLightListener as a
 * string map.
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
import com.yy.hiido.entity.ReportTimeInfo;
import com.yy.hiido.entity.ReportTimeInfo.ReportTimeEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportTimeChartBuilder {

	private Context mContext;

	/**
	 * Needs a non-null mContext; init() reads legend and highlight sizes from integer resources
	 * through it.
	 */
	private int getInteger(int id) {
		return mContext.getResources().getInteger(id);
	}

	/**
	 * These flags, like alwaysDrawLastXLabel, are read only in init(), so changing them later has
	 * no effect until init() runs again.
	 */
	private boolean hightEnabled = true;
	private boolean touchEnabled = true;

	LineChart mChart;
	private boolean alwaysDrawLastXLabel = false;

	public ReportTimeChartBuilder(Context mContext, LineChart chart) {
		mChart = chart;
		this.mContext = mContext;
	}

	public void init() {

		Legend legend = mChart.getLegend();
		legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);
		legend.adjustLegendNeedHeight = getInteger(R.integer.int_47);
		legend.adjustLegendTextY = getInteger(R.integer.int_48);
		legend.setEnabled(true);

		mChart.setDescription("");
		mChart.setTouchEnabled(touchEnabled);
		mChart.horizontalHightLight = false;
		mChart.verticalHightLight = true;
		mChart.cutHighlightHeight = getInteger(R.integer.int_52);
		mChart.setHighlightEnabled(hightEnabled);
		// With drag, scale and zoom disabled the chart always shows every day, and touches only
		// move the selection.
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

		YAxis yAxis = mChart.getAxisLeft();
		yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		yAxis.setLabelCount(4);
		yAxis.setEnabled(true);
		yAxis.setDrawGridLines(false);
		yAxis.setValueFormatter(new YLabelValueFormatter());
		yAxis.setSpaceTop(25);

		YAxis yAxis2 = mChart.getAxisRight();
		yAxis2.setEnabled(false);

		mChart.animateX(1000);
		mChart.invalidate();

		// curHighLight holds the last Highlight from a tap; it is private to this listener and
		// survives data updates.
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			private Highlight curHighLight;

			@Override
			public void onValueSelected(Entry e, int dataSetIndex,
										Highlight h) {
				curHighLight = h;
				onHight(h.getXIndex(), true);
			}

			@Override
			public void onNothingSelected() {
				// keep the last highlighted value selected
				if (curHighLight != null) {
					// Reselects the stored x index on data set 0; before any tap curHighLight is
					// null and nothing is restored.
					mChart.highlightValue(curHighLight.getXIndex(), 0);
				}
			}
		});
	}

	/**
	 * For example, hight(12, false) sends {"index": "12", "isFromChart": "false"}. A listener
	 * exception is printed and dropped so that update() and the chart callback still finish.
	 */
	final void onHight(int x, boolean isFromChart) {
		try {
			if (listener != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("index", x + "");
				map.put("isFromChart", isFromChart ? "true" : "false");
				listener.onHighLight(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The chart is highlighted before the listener is told, so a listener that reads the chart
	 * sees the new selection.
	 */
	public void hight(int x, boolean isFromChart) {
		mChart.highlightValue(x, 0);
		onHight(x, isFromChart);
	}

	public void update(ReportTimeInfo res) {
			ArrayList<String> xVals = new ArrayList<>();
			ArrayList<Entry> yVals1 = new ArrayList<>();
			ArrayList<Entry> yVals2 = new ArrayList<>();

			ArrayList<ReportTimeEntry> entrys = res.entrys;
			// Each day's two values share x index i, so highlighting index i marks the same day on
			// both lines; userTime feeds set1 and sessionTime feeds set2.
			for (int i = 0; i < entrys.size(); i++) {
				ReportTimeEntry entry = entrys.get(i);
				xVals.add(entry.getDayFormatedKey());
				yVals1.add(new Entry(entry.userTime, i));
				yVals2.add(new Entry(entry.sessionTime, i));
			}

			LineDataSet set1 = new LineDataSet(yVals1, "人均使用时长");
			set1.setDrawCubic(true);
			set1.setCubicIntensity(0.2f);
			set1.setDrawCircles(false);
			set1.setLineWidth(1.3f);
			set1.setCircleSize(5f);
			set1.setHighLightColor(Color.rgb(255, 135, 42));
			// An alpha of 200 out of 255 leaves both lines partly see-through where they cross;
			// set1 is green and slightly thinner at 1.3 than set2 at 1.5.
			set1.setColor(Color.argb(200, 6, 169, 102));
			
			LineDataSet set2 = new LineDataSet(yVals2, "次均使用时长");
			set2.setDrawCubic(true);
			set2.setCubicIntensity(0.2f);
			set2.setDrawCircles(false);
			set2.setLineWidth(1.5f);
			set2.setCircleSize(5f);
			set2.setHighLightColor(Color.rgb(255, 135, 42));
			set2.setColor(Color.argb(200, 255, 135, 42));

			// set1 is added first and becomes data set 0, the one targeted by hight() and by the
			// re-highlight in onNothingSelected.
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
			dataSets.add(set2);

			LineData data = new LineData(xVals, dataSets);

			data.setValueTextSize(9f);
			data.setDrawValues(false);

			// Replaces any earlier data entirely; an empty entrys list gives an empty chart.
			mChart.setData(data);

			mChart.animateX(1000);

			mChart.invalidate();

			// For 30 days, index 29 is selected and reported as if it came from the chart; with no
			// entries nothing is selected or reported.
			if (res != null && res.entrys.size() > 0 ) {
				hight(res.entrys.size() - 1, true);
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

	/**
	 * May be null, in which case onHight sends nothing.
	 */
	public void setListener(TendencyChartHighLightListener listener) {
		this.listener = listener;
	}

	private TendencyChartHighLightListener listener;
}

/*
 * Configures an MPAndroidChart LineChart and fills it with six line series, one per p-field of
 * each PageInfo entry, all sharing one row of date labels. init() applies layout and touch
 * settings and reads the three flag fields at that moment, so their setters only take effect if
 * called before init(). update() can then be called with each new PageInfo. Both a tap on the
 * chart and a call to hight() end in onHight, which reports the selected x index to the registered
 * TendencyChartHighLightListener as a string map. After each update the last point is selected, so
 * the listener hears about the newest date without any user input.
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
import com.yy.hiido.entity.PageInfo;
import com.yy.hiido.entity.PageInfo.PageEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PageChartBuilder {

	private Context mContext;

	/**
	 * Reads an integer resource through mContext, so the context must be non-null before init()
	 * runs; init() uses this for the legend offsets and the highlight height.
	 */
	private int getInteger(int id) {
		return mContext.getResources().getInteger(id);
	}

	/**
	 * hightEnabled, touchEnabled and alwaysDrawLastXLabel are read only inside init(); changing
	 * them afterwards does not reach the chart until init() is called again.
	 */
	private boolean hightEnabled = true;
	private boolean touchEnabled = true;

	LineChart mChart;
	private boolean alwaysDrawLastXLabel = false;

	public PageChartBuilder(Context mContext, LineChart chart) {
		mChart = chart;
		this.mContext = mContext;
	}

	public void init() {

		Legend legend = mChart.getLegend();
		legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);
		legend.adjustLegendNeedHeight = getInteger(R.integer.int_47);
		legend.adjustLegendTextY = getInteger(R.integer.int_54);
		legend.setEnabled(true);

		mChart.setDescription("");
		mChart.setTouchEnabled(touchEnabled);
		// Only a vertical marker line is drawn for a highlight, and its cut height comes from
		// resource int_52.
		mChart.horizontalHightLight = false;
		mChart.verticalHightLight = true;
		mChart.cutHighlightHeight = getInteger(R.integer.int_52);
		mChart.setHighlightEnabled(hightEnabled);
		// Dragging, scaling, pinch zoom and double-tap zoom are all off, so the view stays at full
		// range while touches still select values.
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

		// The anonymous listener keeps the last Highlight delivered by a tap in curHighLight; this
		// state belongs to the listener alone and lives as long as the chart keeps the listener.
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
					// Restores the stored x index on data set 0; if no tap has been seen yet,
					// curHighLight is null and the selection stays cleared.
					mChart.highlightValue(curHighLight.getXIndex(), 0);
				}
			}
		});
	}

	/**
	 * Builds a fresh map on each call; for example, x = 5 from a tap gives {"index": "5",
	 * "isFromChart": "true"}. Any exception thrown by the listener is printed and swallowed, so it
	 * never escapes into the chart callback or into update().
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
	 * Selects x on data set 0 first and then notifies the listener; x is expected to be an index
	 * into the current x labels.
	 */
	public void hight(int x, boolean isFromChart) {
		mChart.highlightValue(x, 0);
		onHight(x, isFromChart);
	}

	public void update(PageInfo res) {
			ArrayList<String> xVals = new ArrayList<String>();

			ArrayList<Entry> yVals0102 = new ArrayList<Entry>();
			ArrayList<Entry> yVals0305 = new ArrayList<Entry>();
			ArrayList<Entry> yVals0609 = new ArrayList<Entry>();
			ArrayList<Entry> yVals1029 = new ArrayList<Entry>();
			ArrayList<Entry> yVals3099 = new ArrayList<Entry>();
			ArrayList<Entry> yVals100 = new ArrayList<Entry>();

			ArrayList<PageEntry> entrys = res.entrys;
			// Entry i in every series uses x index i, matching position i in xVals, so one x index
			// picks the same date in all six series. An empty entrys list leaves every list empty.
			for (int i = 0; i < entrys.size(); i++) {
				PageEntry entry = entrys.get(i);
				xVals.add(entry.getFormatedDate());
				yVals0102.add(new Entry(entry.p0102, i));
				yVals0305.add(new Entry(entry.p0305, i));
				yVals0609.add(new Entry(entry.p0609, i));
				yVals1029.add(new Entry(entry.p1029, i));
				yVals3099.add(new Entry(entry.p3099, i));
				yVals100.add(new Entry(entry.p100, i));
			}

			// The six sets differ only in label, source list, colour and line width (1.3 here, 1.5
			// for the others). All share one highlight colour, so the marker looks the same
			// whichever series is hit.
			LineDataSet set1 = new LineDataSet(yVals0102, "1-2");
			set1.setDrawCubic(true);
			set1.setCubicIntensity(0.2f);
			set1.setDrawCircles(false);
			set1.setLineWidth(1.3f);
			set1.setCircleSize(5f);
			set1.setHighLightColor(Color.rgb(255, 135, 42));
			set1.setColor(Color.rgb(255, 135, 42));

			LineDataSet set2 = new LineDataSet(yVals0305, "3-5");
			set2.setDrawCubic(true);
			set2.setCubicIntensity(0.2f);
			set2.setDrawCircles(false);
			set2.setLineWidth(1.5f);
			set2.setCircleSize(5f);
			set2.setHighLightColor(Color.rgb(255, 135, 42));
			set2.setColor(Color.rgb(255, 187, 170));

			LineDataSet set3 = new LineDataSet(yVals0609, "6-9");
			set3.setDrawCubic(true);
			set3.setCubicIntensity(0.2f);
			set3.setDrawCircles(false);
			set3.setLineWidth(1.5f);
			set3.setCircleSize(5f);
			set3.setHighLightColor(Color.rgb(255, 135, 42));
			set3.setColor(Color.rgb(187, 204, 221));

			LineDataSet set4 = new LineDataSet(yVals1029, "10-29");
			set4.setDrawCubic(true);
			set4.setCubicIntensity(0.2f);
			set4.setDrawCircles(false);
			set4.setLineWidth(1.5f);
			set4.setCircleSize(5f);
			set4.setHighLightColor(Color.rgb(255, 135, 42));
			set4.setColor(Color.rgb(255, 204, 170));

			LineDataSet set5 = new LineDataSet(yVals3099, "30-99");
			set5.setDrawCubic(true);
			set5.setCubicIntensity(0.2f);
			set5.setDrawCircles(false);
			set5.setLineWidth(1.5f);
			set5.setCircleSize(5f);
			set5.setHighLightColor(Color.rgb(255, 135, 42));
			set5.setColor(Color.rgb(204, 255, 170));

			LineDataSet set6 = new LineDataSet(yVals100, "100+");
			set6.setDrawCubic(true);
			set6.setCubicIntensity(0.2f);
			set6.setDrawCircles(false);
			set6.setLineWidth(1.5f);
			set6.setCircleSize(5f);
			set6.setHighLightColor(Color.rgb(255, 135, 42));
			set6.setColor(Color.rgb(238, 255, 187));

			// The add order fixes the data set indices 0 to 5, so the index 0 used by
			// highlightValue is the "1-2" series.
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
			dataSets.add(set2);
			dataSets.add(set3);
			dataSets.add(set4);
			dataSets.add(set5);
			dataSets.add(set6);

			// The whole chart data is replaced; nothing from a previous update is kept.
			LineData data = new LineData(xVals, dataSets);

			data.setValueTextSize(9f);
			data.setDrawValues(false);

			mChart.setData(data);

			mChart.animateX(1000);

			mChart.invalidate();

			// With entries present, the newest point is selected, for example index 7 for eight
			// dates. It is reported with isFromChart true even though no tap occurred.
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
	 * May be null; onHight then skips notification.
	 */
	public void setListener(TendencyChartHighLightListener listener) {
		this.listener = listener;
	}

	private TendencyChartHighLightListener listener;
}

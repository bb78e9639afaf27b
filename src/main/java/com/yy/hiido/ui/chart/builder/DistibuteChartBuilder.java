/*
 * Configures a caller-supplied MPAndroidChart LineChart to plot eight smoothed series over one
 * shared list of date labels, one series per response-time band from 1-3 seconds up to over 30
 * minutes. The highlight, touch and last-label flags must be set before init, which applies
 * styling, hides the legend and registers a selection listener. update then rebuilds all series
 * from a DistibuteInfo. Every highlight report goes through onHight, which sends the x index and
 * whether the change came from the chart to the optional listener as a string map. hight lets
 * outside code move the highlight and notify the listener in one call, and update uses it to
 * select the last point.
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
import com.yy.hiido.entity.DistibuteInfo;
import com.yy.hiido.entity.DistibuteInfo.DistibuteEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 响应时间折线图
 */
public class DistibuteChartBuilder {

	/**
	 * Defaults to true here, as does touchEnabled, so highlighting and touch are on unless
	 * switched off before init; init reads these flags once.
	 */
	private boolean hightEnabled = true;

	private boolean touchEnabled = true;

	private boolean alwaysDrawLastXLabel = false;

	LineChart mChart;

	private Context mContext;

	/**
	 * Reads an integer resource through the stored context for the legend offsets and the
	 * highlight cut height.
	 */
	private int getInteger(int resId) {
		return mContext.getResources().getInteger(resId);
	}

	public DistibuteChartBuilder(Context context, LineChart lineChart) {
		this.mChart = lineChart;
		this.mContext = context;
	}

	/**
	 * Reads the three flags at call time and applies them together with the fixed styling. Calling
	 * it again registers a new listener with no saved highlight.
	 */
	public void init() {
		// 是否显示图示
		Legend legend = mChart.getLegend();
		legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);
		legend.adjustLegendNeedHeight = getInteger(R.integer.int_47);
		legend.adjustLegendTextY = getInteger(R.integer.int_48);
		// The legend offsets are still set, but the legend is hidden, so the band names given to
		// each LineDataSet do not appear in it.
		legend.setEnabled(false);

		// 不显示描述
		mChart.setDescription("");

		mChart.setTouchEnabled(touchEnabled);

		// 高亮点上不画横轴
		mChart.horizontalHightLight = false;
		// 高亮点上画纵轴
		mChart.verticalHightLight = true;
		// 高亮点上的高亮纵轴 切掉上面的xx高度
		mChart.cutHighlightHeight = getInteger(R.integer.int_52);

		// 是否启用选中高亮
		mChart.setHighlightEnabled(hightEnabled);

		// 不启用拖动
		mChart.setDragEnabled(false);
		// 不启用缩放
		mChart.setScaleEnabled(false);
		// 不启用同时按住x轴和y轴放大效果
		mChart.setPinchZoom(false);

		// no grid background
		mChart.setDrawGridBackground(false);
		// disable double tap to zoom in
		mChart.setDoubleTapToZoomEnabled(false);

		// 获取x轴标签
		XAxis xAxis = mChart.getXAxis();

		// x轴标签绘制在底部（默认时在顶部）
		xAxis.setPosition(XAxisPosition.BOTTOM);
		// 是否显示x轴
		xAxis.setEnabled(true);
		// 设定总是画最后一个X轴LABEL
		xAxis.alwayDrawLastXLabel = alwaysDrawLastXLabel;
		// 每隔多少个刻度画标签
		xAxis.setSpaceBetweenLabels(2);
		// 不画与x轴标签对应的网格线
		xAxis.setDrawGridLines(false);

		// 获取y轴标签
		YAxis leftAxis = mChart.getAxisLeft();
		// y轴标签绘制在外部
		leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		// 设定y轴绘制4个标签
		leftAxis.setLabelCount(4);
		// 是否显示y轴
		leftAxis.setEnabled(true);
		// 不画与y轴标签对应的网格线
		leftAxis.setDrawGridLines(false);
		// 设置y轴标签的格式化器
		leftAxis.setValueFormatter(new YLabelValueFormatter());
		// 设置y轴最大值的空间
		leftAxis.setSpaceTop(10f);

		// 不需要右轴标签
		mChart.getAxisRight().setEnabled(false);

		mChart.animateX(1000);// 立即执行的动画,x轴

		mChart.invalidate();

		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			// Last highlight the chart reported; restored when the chart reports that nothing is
			// selected.
			private Highlight curHighLight;

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				curHighLight = h;

				// Taps on the chart are reported with isFromChart set to true.
				onHight(h.getXIndex(), true);
			}

			@Override
			public void onNothingSelected() {
				// 取消选中时恢复上一次的高亮
				if (null != curHighLight) {
					// Restores the saved x index on data set 0, whichever series was tapped.
					// Before any selection this does nothing.
					mChart.highlightValue(curHighLight.getXIndex(), 0);
				}
			}
		});
	}

	/**
	 * Builds a map whose index and isFromChart values are both strings; for example, a tap at
	 * index 5 gives index "5" and isFromChart "true". With no listener it does nothing, and an
	 * exception thrown by the listener is printed and not rethrown.
	 */
	final void onHight(int index, boolean isFromChart) {
		try {
			if (listener != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("index", "" + index);
				map.put("isFromChart", isFromChart ? "true" : "false");
				listener.onHighLight(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***
	 * 高亮某个时间点
	 * 
	 * @param index
	 * @param isFromChart
	 *            是否来自chart高亮
	 */
	public void hight(int index, boolean isFromChart) {
		// The chart is highlighted on data set 0 before the listener is told, and isFromChart is
		// passed through unchanged, so callers can mark programmatic moves with false.
		mChart.highlightValue(index, 0);
		onHight(index, isFromChart);
	}

	/**
	 * Resolves a color resource to an int color through the stored context.
	 */
	private int getColor(int id) {
		return mContext.getResources().getColor(id);
	}

	public void update(DistibuteInfo detail) {
		// Colors are looked up again on each update; c1 to c8 go, in order, to the eight series
		// built below.
		int c1 = getColor(R.color.C_FF872A);
		int c2 = getColor(R.color.C_FFBBAA);
		int c3 = getColor(R.color.C_BBCCDD);
		int c4 = getColor(R.color.C_FFCCAA);
		int c5 = getColor(R.color.C_CCFFAA);
		int c6 = getColor(R.color.C_EEFFBB);
		int c7 = getColor(R.color.C_44FF22);
		int c8 = getColor(R.color.C_8811FF);

		ArrayList<String> xVals = new ArrayList<String>();// X轴的标注

		// 3s以内
		ArrayList<Entry> y3More = new ArrayList<Entry>();
		// Each list collects one band's value per entry, and all lists share x index i, so the
		// eight curves line up on the labels in xVals.
		ArrayList<Entry> y10More = new ArrayList<Entry>();
		ArrayList<Entry> y30More = new ArrayList<Entry>();
		ArrayList<Entry> y60More = new ArrayList<Entry>();

		ArrayList<Entry> y3mMore = new ArrayList<Entry>();
		ArrayList<Entry> y10mMore = new ArrayList<Entry>();
		ArrayList<Entry> y30mMore = new ArrayList<Entry>();
		ArrayList<Entry> y30mPlus = new ArrayList<Entry>();

		ArrayList<DistibuteEntry> entrys = detail.entrys;

		// Entries are plotted in list order: entry i becomes label i in xVals and x index i in
		// every series, so two entries give indices 0 and 1.
		for (int i = 0; i < entrys.size(); i++) {
			DistibuteEntry entry = entrys.get(i);
			xVals.add(entry.getFormatedDate());

			y3More.add(new Entry(entry.d0103, i));

			y10More.add(new Entry(entry.d0410, i));

			y30More.add(new Entry(entry.d1130, i));

			y60More.add(new Entry(entry.d3060, i));

			y3mMore.add(new Entry(entry.d0103m, i));

			y10mMore.add(new Entry(entry.d0410m, i));

			y30mMore.add(new Entry(entry.d1130m, i));

			y30mPlus.add(new Entry(entry.d30m, i));
		}

		LineDataSet set1;

		// create a dataset and give it a type
		set1 = new LineDataSet(y3More, "1-3秒");

		// 设置曲线为圆滑的线
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set1.setDrawCircles(false);
		// 设置线宽
		set1.setLineWidth(1.3f);
		// 设置点大小
		set1.setCircleSize(5f);

		// 设置高亮的颜色
		set1.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set1.setColor(c1);

		// This and the remaining series repeat set1's styling with line width 1.5 instead of 1.3,
		// and each has its own color and band label.
		LineDataSet set2;

		// create a dataset and give it a type
		set2 = new LineDataSet(y10More, "4-10秒");

		// 设置曲线为圆滑的线
		set2.setDrawCubic(true);
		set2.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set2.setDrawCircles(false);
		// 设置线宽
		set2.setLineWidth(1.5f);
		// 设置点大小
		set2.setCircleSize(5f);

		// 设置高亮的颜色
		set2.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set2.setColor(c2);

		LineDataSet set3;

		// create a dataset and give it a type
		set3 = new LineDataSet(y30More, "11-30秒");

		// 设置曲线为圆滑的线
		set3.setDrawCubic(true);
		set3.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set3.setDrawCircles(false);
		// 设置线宽
		set3.setLineWidth(1.5f);
		// 设置点大小
		set3.setCircleSize(5f);

		// 设置高亮的颜色
		set3.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set3.setColor(c3);

		LineDataSet set4;

		// create a dataset and give it a type
		set4 = new LineDataSet(y60More, "30-60秒");

		// 设置曲线为圆滑的线
		set4.setDrawCubic(true);
		set4.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set4.setDrawCircles(false);
		// 设置线宽
		set4.setLineWidth(1.5f);
		// 设置点大小
		set4.setCircleSize(5f);

		// 设置高亮的颜色
		set4.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set4.setColor(c4);

		LineDataSet set5;

		// create a dataset and give it a type
		set5 = new LineDataSet(y3mMore, "1-3分");

		// 设置曲线为圆滑的线
		set5.setDrawCubic(true);
		set5.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set5.setDrawCircles(false);
		// 设置线宽
		set5.setLineWidth(1.5f);
		// 设置点大小
		set5.setCircleSize(5f);

		// 设置高亮的颜色
		set5.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set5.setColor(c5);

		LineDataSet set6;

		// create a dataset and give it a type
		set6 = new LineDataSet(y10mMore, "4-10分");

		// 设置曲线为圆滑的线
		set6.setDrawCubic(true);
		set6.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set6.setDrawCircles(false);
		// 设置线宽
		set6.setLineWidth(1.5f);
		// 设置点大小
		set6.setCircleSize(5f);

		// 设置高亮的颜色
		set6.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set6.setColor(c6);

		LineDataSet set7;

		// create a dataset and give it a type
		set7 = new LineDataSet(y30mMore, "10-30分");

		// 设置曲线为圆滑的线
		set7.setDrawCubic(true);
		set7.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set7.setDrawCircles(false);
		// 设置线宽
		set7.setLineWidth(1.5f);
		// 设置点大小
		set7.setCircleSize(5f);

		// 设置高亮的颜色
		set7.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set7.setColor(c7);

		LineDataSet set30More;

		// create a dataset and give it a type
		set30More = new LineDataSet(y30mPlus, "30+分");

		// 设置曲线为圆滑的线
		set30More.setDrawCubic(true);
		set30More.setCubicIntensity(0.2f);

		// 不显示点(折线的顶点处圆点)
		set30More.setDrawCircles(false);
		// 设置线宽
		set30More.setLineWidth(1.5f);
		// 设置点大小
		set30More.setCircleSize(5f);

		// 设置高亮的颜色
		set30More.setHighLightColor(Color.rgb(244, 117, 117));

		// 设置曲线颜色
		set30More.setColor(c8);

		// create a data object with the datasets
		LineData data;

		// The order of insertion fixes the data set indices: set1 is index 0, which the highlight
		// calls target, and set30More is index 7.
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		dataSets.add(set2);
		dataSets.add(set3);
		dataSets.add(set4);
		dataSets.add(set5);
		dataSets.add(set6);
		dataSets.add(set7);
		dataSets.add(set30More);

		// create a data object with the datasets
		data = new LineData(xVals, dataSets);
		data.setValueTextSize(9f);
		// Point values are not drawn as text, so the curves show without numeric labels.
		data.setDrawValues(false);

		// set data
		mChart.setData(data);
		// 执行动画，x轴，持续时间1秒
		mChart.animateX(1000);
		mChart.invalidate();
		// Highlights the last entry through hight, so the listener is notified with isFromChart
		// true; with three entries that is index 2. With no entries nothing is highlighted.
		if (detail != null && detail.entrys.size() > 0) {
			// 高亮到最后一个点上
			hight(detail.entrys.size() - 1, true);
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

	/**
	 * Read at each highlight, so it may be set before or after init.
	 */
	private TendencyChartHighLightListener listener;

	public TendencyChartHighLightListener getListener() {
		return listener;
	}

	public void setListener(TendencyChartHighLightListener listener) {
		this.listener = listener;
	}

}

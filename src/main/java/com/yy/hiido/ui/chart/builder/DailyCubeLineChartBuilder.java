/*
 * Configures a caller-supplied MPAndroidChart LineChart to show one smoothed line series, and
 * fills it from a sorted map of keys to values. The caller may set the highlight, touch and
 * last-label flags, then calls init to apply styling and register a selection listener, and calls
 * update whenever data changes. update rebuilds the chart data and keeps a list of QuotaEntry
 * objects whose positions match the x indices. The selection callback uses that list to pass the
 * tapped point's key and formatted value to the optional listener.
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.yy.hiido.R;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;
import com.yy.hiido.entity.QuotaEntry;
import com.yy.hiido.ui.chart.YLabelValueFormatter;
import com.yy.hiido.ui.chart.listener.TendencyChartHighLightListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description 日曲线图builder
 */
public class DailyCubeLineChartBuilder {

	/**
	 * Read only inside init, so changing this flag, touchEnabled or alwaysDrawLastXLabel after
	 * init does not affect the chart.
	 */
	private boolean hightEnabled = false;

	private boolean touchEnabled = false;

	private boolean alwaysDrawLastXLabel = false;

	LineChart mChart ;

	private String legendText;

	private Context mContext;

	/**
	 * Reads an integer resource through the stored context; used for the legend offsets, the
	 * highlight cut height and the y-axis top space.
	 */
	private int getInteger(int resId){
		return mContext.getResources().getInteger(resId);
	}

	public DailyCubeLineChartBuilder(Context context, LineChart lineChart, String legendText) {
		this.legendText = legendText;
		this.mChart = lineChart;
		this.mContext = context;
	}

	public void init() {
		// 是否显示图示
		Legend legend = mChart.getLegend();
		legend.setPosition(LegendPosition.ABOVE_CHART_CENTER);
		legend.adjustLegendNeedHeight = getInteger(R.integer.int_47);
		legend.adjustLegendTextY = getInteger(R.integer.int_48);
		legend.setEnabled(true);
		
		// 不显示描述
		mChart.setDescription("");

		// Uses the flag as it is when init runs; it stays false unless setTouchEnabled(true) was
		// called first.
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
		leftAxis.setSpaceTop(getInteger(R.integer.int_51));

		// 不需要右轴标签
		mChart.getAxisRight().setEnabled(false);

		// Starts the 1000 ms x animation before any data is set; update starts it again after
		// loading data.
		mChart.animateX(1000);// 立即执行的动画,x轴

		mChart.invalidate();

		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			// Last highlight the chart reported, kept so that a deselect can restore it.
			private Highlight curHighLight;

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				curHighLight = h;
				try {
					if(listener!=null){
						HashMap<String, String> map = new HashMap<String, String>();
						int index = h.getXIndex();
						String time ="无数据";
						String num ="无数据";
						try {
							// h.getXIndex() indexes mQuotaEntry directly because update added
							// entries in x-index order. If the lookup or formatting throws, the
							// placeholder strings stay and the listener still receives a map.
							time = mQuotaEntry.get(index).getDayFormatedKey();
							num = NumberUtil.formatInt(mQuotaEntry.get(index).value.intValue());
						} catch (Throwable e2) {
							e2.printStackTrace();
						}
						map.put("time", time);
						map.put("num", num);
						listener.onHighLight(map);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected() {
				// 取消选中时恢复上一次的高亮
				if (null != curHighLight) {
					// Re-highlights the saved x index on data set 0, so tapping empty space keeps
					// the previous selection instead of clearing it. Before any selection this
					// does nothing.
					mChart.highlightValue(curHighLight.getXIndex(), 0);
				}
			}
		});
	}

	/**
	 * Parallel to the chart's x values: position i holds the original key and value for x index i,
	 * and the list is rebuilt on every update.
	 */
	ArrayList<QuotaEntry> mQuotaEntry = new ArrayList<QuotaEntry>();

	public void update(TreeMap<String, Double> data) {
		// Cleared first so that entries from an earlier update do not outlast the new data.
		mQuotaEntry.clear();

		ArrayList<String> xVals = new ArrayList<String>();// X轴的标注
		ArrayList<Entry> yVals = new ArrayList<Entry>();// Y轴的坐标

		// TreeMap iterates keys in ascending order, so for three keys the points get x indices 0,
		// 1 and 2 in key order, and the labels follow the same order.
		int i = 0;
		// 装入时间标注到集合
		for (Map.Entry<String, Double> entry : data.entrySet()) {
			// X轴标签格式化为月-日
			xVals.add(DateUtil.formatDate(entry.getKey(), "MM-dd"));
			// 装入数据到集合
			yVals.add(new Entry(entry.getValue().floatValue(), i));

			// Kept in step with yVals so that a lookup by x index finds the matching key and
			// value.
			mQuotaEntry.add(new QuotaEntry(entry.getKey(),entry.getValue()));
			i++;
		}

		LineDataSet set1;

		// create a dataset and give it a type
		set1 = new LineDataSet(yVals, legendText);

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
		set1.setColor(Color.argb(200, 16, 128, 214));

		// set the filled area
		set1.setFillColor(ColorTemplate.getHoloBlue());

		// create a data object with the datasets
		LineData datas;

		// Holds a single data set, so the data set index 0 used by the highlight calls always
		// refers to it.
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		datas = new LineData(xVals, dataSets);
		datas.setValueTextSize(9f);
		datas.setDrawValues(false);

		// set data
		mChart.setData(datas);
		// 执行动画，x轴，持续时间1秒
		mChart.animateX(1000);
		mChart.invalidate();
		// With an empty map nothing is highlighted. Otherwise the last point is selected on data
		// set 0, for example index 2 when there are three points.
		if (mQuotaEntry.size() > 0) {
			// 高亮到最后一个点上
			mChart.highlightValue(mQuotaEntry.size() - 1, 0);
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
	 * Read at each selection, so it may be set before or after init.
	 */
	TendencyChartHighLightListener listener;

	public TendencyChartHighLightListener getListener() {
		return listener;
	}

	public void setListener(TendencyChartHighLightListener listener) {
		this.listener = listener;
	}
	

}

/*
 * Formats chart axis values as whole counts through NumberUtil.
 */
package com.yy.hiido.ui.chart;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.yy.hiido.util.NumberUtil;

/**
 * Y轴标签格式化: the count on the axis as a grouped whole number, e.g. 12345.6 becomes "12,345".
 */
public class YLabelValueFormatter implements ValueFormatter {

	@Override
	public String getFormattedValue(float value) {
		// The cast drops the fraction toward zero, e.g. 99.9 gives 99.
		return NumberUtil.formatInt((int) value);
	}
}

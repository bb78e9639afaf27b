// Stand-in for the MPAndroidChart chart library (called members only): a label with a fixed number of decimals.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class DefaultValueFormatter implements ValueFormatter {

    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) b.append(i == 0 ? ".0" : "0");
        mFormat = new DecimalFormat(b.toString());
    }

    @Override
    public String getFormattedValue(float value) { return mFormat.format(value); }
}

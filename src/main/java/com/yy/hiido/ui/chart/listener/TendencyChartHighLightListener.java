/*
 * Callback that receives a string-to-string map when a chart highlight occurs.
 */
package com.yy.hiido.ui.chart.listener;

import java.util.HashMap;

public interface  TendencyChartHighLightListener {
    /**
     * 高亮点选
     */
    void onHighLight(HashMap<String, String> map);

}

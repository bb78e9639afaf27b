/*
 * Sets up a LineChart the way the overview does, through DailyCubeLineChartBuilder over three
 * daily values, and lays it out at 300 by 200 so touch coordinates fall on its points. Down and up
 * pairs are then dispatched to check that a tap hands the point's date and value to the builder's
 * listener. Horizontal swipes are checked to reach the onFlingLeft and onFlingRight callbacks of
 * OnChartFlingListener.
 */
package com.yy.hiido.ui.chart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.ui.chart.builder.DailyCubeLineChartBuilder;
import com.yy.hiido.ui.gestrue.OnChartFlingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/** A daily chart as the overview page sets it up, touched as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ChartTouchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LineChart chart = new LineChart(context);
    /**
     * Receives one map per highlighted point, holding "time" and "num".
     */
    private final List<HashMap<String, String>> picked = new ArrayList<HashMap<String, String>>();

    @Before
    public void setUp() {
        // Without a size the chart cannot map touch x to a point, so layout comes before any
        // event.
        chart.layout(0, 0, 300, 200);
        DailyCubeLineChartBuilder builder = new DailyCubeLineChartBuilder(context, chart, "过去30天");
        builder.setTouchEnabled(true);
        builder.setHightEnabled(true);
        builder.setListener(map -> picked.add(map));
        builder.init();
        TreeMap<String, Double> data = new TreeMap<String, Double>();
        data.put("2024-05-01", 10d);
        data.put("2024-05-02", 1234d);
        data.put("2024-05-03", 7d);
        // The data is given after init(), which sets up the chart before values arrive.
        builder.update(data);
    }

    /**
     * A down at fromX and an up at toX 100 ms later on the same line. Equal x gives a tap, and
     * different x gives a horizontal drag.
     */
    private void touch(float fromX, float toX) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tapOnDayReportsItsDateAndValue() {
        // x 150 is the middle of the 300-wide chart. Of three points the middle one is nearest, so
        // the second day is reported. Its time keeps only the month and day part of the key, and
        // 1234 is formatted with grouping as "1,234".
        touch(150, 150);

        assertEquals(1, picked.size());
        assertEquals("05-02", picked.get(0).get("time"));
        assertEquals("1,234", picked.get(0).get("num"));
    }

    @Test
    public void swipeOnChartFlingsLeftAndRight() {
        final List<String> flings = new ArrayList<String>();
        chart.setTouchEnabled(true);
        chart.setOnChartGestureListener(new OnChartFlingListener(context) {
            @Override
            public void onFlingLeft() {
                flings.add("left");
            }

            @Override
            public void onFlingRight() {
                flings.add("right");
            }
        });

        // 250 to 50 drags left and 50 to 250 drags right, so the callbacks must fire in that
        // order.
        touch(250, 50);
        touch(50, 250);

        assertEquals(Arrays.asList("left", "right"), flings);
    }
}

/*
 * Drives the app's widgets under Robolectric with synthetic touch gestures and checks what their
 * listeners hear: swipes on a fling panel, pulls on a refreshable list, building that list on a
 * worker thread, click ids on a grid with a header, and a date wheel's round trip. The helpers
 * drag and tap send events through dispatchTouchEvent and then advance the paused main looper, so
 * work the views posted runs before any assertion. Tests record listener calls in order in calls.
 */
package com.yy.hiido.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.ui.widget.wheeldate.WheelMain;
import com.yy.hiido.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own set-up activity and an
	 * empty calls list.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<String> calls = new ArrayList<String>();

	/**
	 * All events share down time 0, so a gesture's duration is just the spread of the t values.
	 */
	static MotionEvent event(int action, float x, float y, long t) {
		return MotionEvent.obtain(0, t, action, x, y, 0);
	}

	/** A finger going from (x0,y0) to (x1,y1) in 30 ms, handed to the view as the system does. */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		// Down, a move to the midpoint, a move to the end, then up, at 0, 10, 20 and 30 ms;
		// drag(panel, 300, 50, 20, 60) passes (160, 55) and ends 280 px further left after 30 ms.
		MotionEvent[] events = { event(MotionEvent.ACTION_DOWN, x0, y0, 0),
				event(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 10),
				event(MotionEvent.ACTION_MOVE, x1, y1, 20), event(MotionEvent.ACTION_UP, x1, y1, 30) };
		for (MotionEvent e : events) {
			v.dispatchTouchEvent(e);
		}
		// Advancing the looper clock a second lets anything the view posted or delayed run before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void swipeOnNoDataPanelFlingsLeftAndRight() {
		FlingLinearLayout panel = new FlingLinearLayout(activity, null);
		panel.addView(new TextView(activity));
		panel.setFlingListener(new FlingLinearLayout.FlingListener() {
			@Override
			public void onFlingLeft() {
				calls.add("left");
			}

			@Override
			public void onFlingRight() {
				calls.add("right");
			}
		});
		// The first swipe goes mostly left and the second right; the assertion also fixes their
		// order.
		drag(panel, 300, 50, 20, 60);
		drag(panel, 20, 50, 300, 40);
		assertEquals(Arrays.asList("left", "right"), calls);
	}

	@Test
	public void pullRefreshesAndPullUpLoadsMoreUntilStopped() {
		XListView list = new XListView(activity);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls.add("click");
			}
		});
		activity.setContentView(list);
		// Runs the pending layout so the list is laid out before touches arrive.
		shadowOf(Looper.getMainLooper()).idle();

		drag(list, 10, 100, 10, 500);
		drag(list, 10, 100, 10, 500); // still refreshing: no second call
		// The reverse drag pulls up from the bottom, which the test expects to ask for more.
		drag(list, 10, 500, 10, 100);
		drag(list, 10, 500, 10, 100); // still loading
		assertEquals(Arrays.asList("refresh", "more"), calls);

		// Both stops are needed before the next pull and the footer click are expected to fire
		// again.
		list.stopRefresh();
		list.stopLoadMore();
		list.getmFooterView().getmHintView().setText("没有更多数据了");
		assertEquals("没有更多数据了", list.getmFooterView().getmHintView().getText().toString());
		drag(list, 10, 100, 10, 500);
		// A click on the footer itself is expected to count as load more, giving the fourth entry.
		list.getmFooterView().performClick();
		assertEquals(Arrays.asList("refresh", "more", "refresh", "more"), calls);
	}

	@Test
	public void listIsBuiltOffTheMainThread() throws Exception {
		// A one-slot array lets the anonymous Runnable hand back a throwable, as it can only
		// capture effectively final locals; join makes its write visible here.
		final Throwable[] failure = new Throwable[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new XListView(activity).setPullLoadEnable(false);
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		worker.start();
		worker.join();
		assertEquals(null, failure[0]);
	}

	@Test
	public void gridHeaderClickGivesIdMinusOneAndCellTheAdaptersId() {
		HeaderGridView grid = new HeaderGridView(activity, null);
		grid.setNumColumns(3);
		TextView header = new TextView(activity);
		header.setText("所有区服");
		grid.addHeaderView(header);
		ArrayAdapter<String> cells = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		grid.setAdapter(cells);
		final List<Long> ids = new ArrayList<Long>();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ids.add(id);
			}
		});
		activity.setContentView(grid);
		cells.addAll("s1", "s2", "s3", "s4"); // the data arrives after the grid is shown
		// Idling runs the layout the data change asked for, so getChildAt sees the cells.
		shadowOf(Looper.getMainLooper()).idle();

		tap(grid, grid.getChildAt(0));
		tap(grid, grid.getChildAt(4));
		// The header reports id -1; ArrayAdapter's id is the position, so 1 means the fifth child
		// is expected to be s2, the second cell.
		assertEquals(Arrays.asList(-1L, 1L), ids);
	}

	/**
	 * Presses 5 px inside the cell's top-left corner, since getLeft and getTop are relative to the
	 * grid, its parent. Down and up at one point 50 ms apart make a tap, and idling lets the
	 * list's posted click run.
	 */
	private static void tap(View grid, View cell) {
		float x = cell.getLeft() + 5, y = cell.getTop() + 5;
		grid.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, 50));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void wheelGivesBackTheDateInTheFormDateFilterParses() throws Exception {
		View timepicker = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
		WheelMain wheelMain = new WheelMain(timepicker, false);
		Calendar calendar = Calendar.getInstance();
		// Parsing gives a leap day; Calendar.MONTH is 0-based, so initDateTimePicker gets February
		// as 1 and getTime must map it back.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"));
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		assertEquals("2024-02-29", DateUtil.formatDate(wheelMain.getTime(), "yyyy-MM-dd"));
	}
}

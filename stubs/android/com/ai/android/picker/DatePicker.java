/*
 * Three number pickers for year, month (1 to 12) and day; each change re-caps the day picker to
 * that month's length, then reports a 1-based month to the listener, while getMonth returns the
 * 0-based Calendar month.
 */
package com.ai.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the date picker widget: year, month and day pickers side by side. getMonth is
 * 0-based as in Calendar; the listener is told a 1-based month, as it is shown to the user.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final NumberPicker npYear, npMonth, npDay;
	private OnDateValueChangeListener listener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		npYear = addPicker(1970, 2100);
		npMonth = addPicker(1, 12);
		npDay = addPicker(1, 31);
		setCalendar(Calendar.getInstance());
	}

	private NumberPicker addPicker(int min, int max) {
		NumberPicker np = new NumberPicker(getContext());
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setOnValueChangedListener(this);
		addView(np, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return np;
	}

	public void setCalendar(Calendar calendar) {
		npYear.setValue(calendar.get(Calendar.YEAR));
		npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
		fitDays();
		npDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void initToYesterday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		setCalendar(calendar);
	}

	public void setOnDateValueChangeListener(OnDateValueChangeListener listener) {
		this.listener = listener;
	}

	/** The picked day at midnight. */
	public Date getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(getYear(), getMonth(), getDay());
		return calendar.getTime();
	}

	public int getYear() {
		return npYear.getValue();
	}

	public int getMonth() {
		return npMonth.getValue() - 1;
	}

	public int getDay() {
		return npDay.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		fitDays();
		if (listener != null) {
			listener.onValueChange(getYear(), getMonth() + 1, getDay());
		}
	}

	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(getYear(), getMonth(), 1);
		npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}

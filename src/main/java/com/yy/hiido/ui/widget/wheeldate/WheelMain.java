/*
 * Sets up three NumberPickers found in the given view as year, month and day wheels.
 * initDateTimePicker sets their ranges and starting values. It then listens on the year and month
 * wheels so fitDays resets the day wheel's maximum to the chosen month's length. getTime reads the
 * wheels back, so initDateTimePicker must run first.
 */
package com.yy.hiido.ui.widget.wheeldate;

import android.view.View;
import android.widget.NumberPicker;

import com.yy.hiido.R;

import java.util.Calendar;

/**
 * Drives the year, month and day wheels of an inflated R.layout.timepicker. getTime gives the
 * picked date as yyyy-M-d with a 1-based month.
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private final NumberPicker wvYear, wvMonth, wvDay;
	/** Set by the caller to the screen height; the NumberPickers size their own text. */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		wvYear = (NumberPicker) view.findViewById(R.id.year);
		wvMonth = (NumberPicker) view.findViewById(R.id.month);
		wvDay = (NumberPicker) view.findViewById(R.id.day);
	}

	/** month is 0-based, as Calendar gives it. */
	public void initDateTimePicker(int year, int month, int day) {
		wvYear.setMinValue(START_YEAR);
		wvYear.setMaxValue(END_YEAR);
		wvYear.setValue(year);
		wvMonth.setMinValue(1);
		wvMonth.setMaxValue(12);
		// Calendar months are 0-based and the wheel shows 1 to 12, so 0 becomes 1.
		wvMonth.setValue(month + 1);
		wvDay.setMinValue(1);
		// The day maximum is set before the day value because NumberPicker clamps to its range, so
		// a day of 31 needs the month's maximum in place first.
		fitDays();
		wvDay.setValue(day);
		NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		wvYear.setOnValueChangedListener(fit);
		wvMonth.setOnValueChangedListener(fit);
	}

	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so only the year, the month and day 1 count. For a leap year
		// and wheel month 2, getActualMaximum gives 29.
		calendar.clear();
		calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
		wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		// Months and days are not zero-padded: month 3 and day 5 end in -3-5.
		return wvYear.getValue() + "-" + wvMonth.getValue() + "-" + wvDay.getValue();
	}
}

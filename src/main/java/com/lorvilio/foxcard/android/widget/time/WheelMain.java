package com.lorvilio.foxcard.android.widget.time;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.lorvilio.foxcard.android.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期/时间滚轮选择
 * Drives the wheels of the timepicker layout: year, month and day, plus hour and minute when
 * hasSelectTime is true (otherwise those two wheels are hidden). The day wheel follows the month
 * and year, so only real dates can be picked. getTime returns "yyyy-MM-dd", or
 * "yyyy-MM-dd HH:mm" with the time wheels.
 */
public class WheelMain {

	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	private NumberPicker wv_hours;
	private NumberPicker wv_mins;
	private boolean hasSelectTime;
	/** Screen height in pixels; the wheels' text size is scaled from it where the system allows. */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		wv_year = (NumberPicker) view.findViewById(R.id.year);
		wv_month = (NumberPicker) view.findViewById(R.id.month);
		wv_day = (NumberPicker) view.findViewById(R.id.day);
		wv_hours = (NumberPicker) view.findViewById(R.id.hour);
		wv_mins = (NumberPicker) view.findViewById(R.id.min);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * Sets the wheels. month is 0-based like Calendar.MONTH (0 is January); a year outside
	 * 1900 to 2100 or a day past the end of the month is pulled back into range.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// Clamped first so the day count below is worked out for the same year and month the
		// wheels will show.
		year = Math.max(START_YEAR, Math.min(END_YEAR, year));
		month = Math.max(0, Math.min(11, month));

		// 年
		setRange(wv_year, START_YEAR, END_YEAR, false);
		// Years do not wrap, so scrolling past 2100 never jumps back to 1900.
		wv_year.setWrapSelectorWheel(false);
		wv_year.setValue(year);

		// 月 (shown 01-12)
		setRange(wv_month, 1, 12, true);
		// The wheel holds 1 to 12 while month is 0-based; updateDays subtracts the 1 again.
		wv_month.setValue(month + 1);

		// 日
		setRange(wv_day, 1, getDaysOfMonth(year, month), true);
		// For example, day 31 with month 1 in 2015 becomes 28, and day 0 becomes 1.
		wv_day.setValue(Math.max(1, Math.min(day, wv_day.getMaxValue())));

		NumberPicker.OnValueChangeListener dateListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only year and month change the number of days, so the day wheel gets no
				// listener.
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(dateListener);
		wv_month.setOnValueChangedListener(dateListener);

		if (hasSelectTime) {
			setRange(wv_hours, 0, 23, true);
			wv_hours.setValue(Math.max(0, Math.min(23, h)));
			setRange(wv_mins, 0, 59, true);
			wv_mins.setValue(Math.max(0, Math.min(59, m)));
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// The time wheels are set up here even when hidden, so they block focus as well.
		NumberPicker[] pickers = new NumberPicker[] { wv_year, wv_month, wv_day, wv_hours, wv_mins };
		for (NumberPicker picker : pickers) {
			// No soft keyboard: values are picked by scrolling only.
			picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// screenheight must be set before this call; at 0 the system text size stays.
			// NumberPicker.setTextSize exists only from API 29.
			if (screenheight > 0 && Build.VERSION.SDK_INT >= 29) {
				// Integer division first: a 2340-pixel screen gives 23 * 3 = 69 pixels.
				picker.setTextSize((screenheight / 100) * 3);
			}
		}
	}

	/** The picked date as "yyyy-MM-dd", followed by " HH:mm" when the time wheels are shown. */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.US, "%04d-%02d-%02d", wv_year.getValue(),
				wv_month.getValue(), wv_day.getValue()));
		if (hasSelectTime) {
			sb.append(String.format(Locale.US, " %02d:%02d", wv_hours.getValue(), wv_mins.getValue()));
		}
		return sb.toString();
	}

	/** Fits the day wheel to the month and year now shown, keeping the day if it still exists. */
	private void updateDays() {
		// The wheel's month is 1-based and Calendar's is 0-based.
		int maxDay = getDaysOfMonth(wv_year.getValue(), wv_month.getValue() - 1);
		// Same length: the range is left alone and the picked day stays.
		if (maxDay == wv_day.getMaxValue()) {
			return;
		}
		// For example, March 31 moved to April becomes April 30.
		int day = Math.min(wv_day.getValue(), maxDay);
		setRange(wv_day, 1, maxDay, true);
		wv_day.setValue(day);
	}

	private static int getDaysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Without clear, today's day of month stays set: on the 31st, setting February would roll
		// into March and give 31.
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		// February 2000 gives 29 and February 1900 gives 28.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Sets a wheel's range; twoDigits shows the values as 01, 02 ... */
	private static void setRange(NumberPicker picker, int min, int max, boolean twoDigits) {
		// The old labels must go first: NumberPicker rejects a range longer than its labels.
		picker.setDisplayedValues(null);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		if (twoDigits) {
			// One label per value, indexed from 0: the range 1 to 12 gives the 12 labels "01" to
			// "12".
			String[] labels = new String[max - min + 1];
			for (int i = min; i <= max; i++) {
				labels[i - min] = String.format(Locale.US, "%02d", i);
			}
			picker.setDisplayedValues(labels);
		}
	}
}

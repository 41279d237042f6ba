package com.rentario.client.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Asks for a date, then a time, and writes the chosen moment into a TextView in the form
 * DateUtils.dateFormat parses. The optional listener hears the date as soon as it is picked.
 */
public class DateTimeDialog implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	private final Activity activity;

	private final DatePickerDialog.OnDateSetListener listener;

	/**
	 * One calendar is shared by both pickers. The date step leaves the hour and minute of "now"
	 * until onTimeSet replaces them.
	 */
	private final Calendar calendar = Calendar.getInstance();

	private TextView textView;

	public DateTimeDialog(Activity activity, DatePickerDialog.OnDateSetListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Both pickers start from the current moment.
	 */
	public void showDialog(TextView textView) {
		this.textView = textView;
		calendar.setTimeInMillis(DateUtils.now());
		new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The month is 0-based, as the picker gives it.
		calendar.set(year, monthOfYear, dayOfMonth);
		if (listener != null) {
			listener.onDateSet(view, year, monthOfYear, dayOfMonth);
		}
		// The time picker opens at the current hour and minute, because the date step did not
		// touch them. true selects 24-hour mode.
		new TimePickerDialog(activity, this, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// Seconds are zeroed so the text ends in ":00". Milliseconds stay, but the pattern does
		// not print them.
		calendar.set(Calendar.SECOND, 0);
		// This writes to the TextView of the latest showDialog call.
		textView.setText(DateUtils.dateFormat.format(calendar.getTime()));
	}
}

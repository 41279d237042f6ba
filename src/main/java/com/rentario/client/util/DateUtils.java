package com.rentario.client.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date patterns and formatting. The two common patterns use the per-thread formatters of
 * DateFormatHolder and DateTimeFormatHolder.
 */
public class DateUtils {
	public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String TIME_FORMAT = "HH:mm";

	private static final DateFormatHolder dateHolder = new DateFormatHolder();

	private static final DateTimeFormatHolder dateTimeHolder = new DateTimeFormatHolder();

	/**
	 * The appointment time as DateTimeDialog writes it and the form parses it ("yyyy-MM-dd
	 * HH:mm:ss"); for the main thread only.
	 */
	public static final SimpleDateFormat dateFormat = dateTimeHolder.createFormatter();

	public static long now() {
		return System.currentTimeMillis();
	}

	public static String format(long time, String pattern) {
		SimpleDateFormat formatter;
		if (DEFAULT_FORMAT.equals(pattern)) {
			// These are per-thread instances, because one SimpleDateFormat must not be used by two
			// threads at once.
			formatter = (SimpleDateFormat) dateHolder.get();
		} else if (DATE_TIME_FORMAT.equals(pattern)) {
			formatter = (SimpleDateFormat) dateTimeHolder.get();
		} else {
			// Any other pattern, TIME_FORMAT included, gets a new formatter on every call.
			formatter = new SimpleDateFormat(pattern);
		}
		return formatter.format(new Date(time));
	}
}

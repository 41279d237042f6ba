package com.rentario.client.util;

import java.util.regex.Pattern;

/**
 * Checks on text typed into the forms.
 */
public class StringUtil {
	/** Mainland mobile number: 11 digits, 13x to 19x. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Landline: optional area code 0xx or 0xxx (with or without '-'), then 7 or 8 digits. */
	private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** A decimal number while it is typed: the trailing '.' of "12." is allowed. */
	private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d*)?$");

	/** A complete decimal amount such as "12" or "12.5". */
	private static final Pattern NUMERIC = Pattern.compile("^\\d+(\\.\\d+)?$");

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as not empty.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isMobileNumber(String s) {
		// matches() checks the whole text, so "+86" or spaces around the number fail.
		return s != null && MOBILE.matcher(s).matches();
	}

	/**
	 * A contact phone for an order; it must be a mobile number (the caller's message asks for one).
	 */
	public static boolean isPhoneNumber(String s) {
		return isMobileNumber(s);
	}

	public static boolean isTelNumber(String s) {
		// "010-12345678" and "12345678" pass. A number that starts with 0 and has no area code
		// fails.
		return s != null && TEL.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isNumber(String s) {
		return s != null && NUMBER.matcher(s).matches();
	}

	public static boolean isNumeric(String s) {
		// "12." passes isNumber but not isNumeric. ".5" fails both.
		return s != null && NUMERIC.matcher(s).matches();
	}
}

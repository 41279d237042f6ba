package com.rentario.client.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of Alipay's PayTask, "resultStatus={9000};memo={...};result={...}". Each value runs
 * to the '}' before the next "key={" (or the end), so braces inside a value are kept.
 */
public class PayResult {
	/**
	 * A key counts only at the start or right after ';'. For
	 * "resultStatus={9000};memo={};result={x}", resultStatus is "9000" and result is "x". memo is
	 * matched but never stored.
	 */
	private static final Pattern KEY = Pattern.compile("(?:^|;)(resultStatus|memo|result)=\\{");

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			// Null input leaves both fields null.
			return;
		}
		Matcher m = KEY.matcher(rawResult);
		String key = null;
		int start = 0;
		while (true) {
			boolean found = m.find();
			if (key != null) {
				int end = found ? m.start() : rawResult.length();
				// This is the last '}' before the next key. Without one, the rest up to that key
				// is taken whole.
				int close = rawResult.lastIndexOf('}', end - 1);
				set(key, close >= start ? rawResult.substring(start, close) : rawResult.substring(start, end));
			}
			if (!found) {
				break;
			}
			key = m.group(1);
			start = m.end();
		}
	}

	private void set(String key, String value) {
		if ("resultStatus".equals(key)) {
			resultStatus = value;
		} else if ("result".equals(key)) {
			result = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

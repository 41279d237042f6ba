/*
 * Writes to the Android log under the fixed tag "[Client]". Each message is prefixed with the
 * thread name, source file, line and method of the code that called the logger. One lazily created
 * instance holds the prefix tag, and buildCallerTag finds the caller by walking the current stack
 * trace.
 */
package com.rentario.client.util;

import android.util.Log;

import java.util.Hashtable;

public class Logger {
	private static Logger instance;
	private static Hashtable<String, Logger> instances;
	private String tag;

	static {
		instances = new Hashtable<String, Logger>();
	}

	private Logger(String prefix) {
		tag = prefix;
	}

	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger("@appdev@ ");
		}
		return instance;
	}

	/**
	 * Skips native frames, Thread frames such as getStackTrace, and Logger's own frames, so the
	 * first remaining frame is the caller of info, debug, warn or error. It returns null only when
	 * no frame qualifies.
	 */
	private String buildCallerTag() {
		String callerTag = null;
		StackTraceElement[] elems = Thread.currentThread().getStackTrace();
		if (elems != null) {
			for (StackTraceElement elem : elems) {
				if (!elem.isNativeMethod()
						&& !elem.getClassName().equals(
								Thread.class.getName())
						&& !elem.getClassName().equals(getClass().getName())) {
					callerTag = tag + "[ "
							+ Thread.currentThread().getName() + ": "
							+ elem.getFileName() + ":" + elem.getLineNumber()
							+ " " + elem.getMethodName() + " ]";

					break;
				}
			}
		}

		return callerTag;
	}

	public void info(Object object) {
		String callerTag = buildCallerTag();
		if (callerTag != null) {
			Log.i("[Client]", callerTag + " - " + object);
		} else {
			// Without a caller tag the message is logged bare, with no prefix.
			Log.i("[Client]", object.toString());
		}
	}

	public void error(String message, Throwable e) {
		String callerTag = buildCallerTag();
		Log.e("[Client]",
				"{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag
						+ callerTag + ":] " + message + "\n", e);
	}

	public void debug(Object object) {
		String callerTag = buildCallerTag();
		if (callerTag != null) {
			Log.d("[Client]", callerTag + " - " + object);
		} else {
			Log.d("[Client]", object.toString());
		}
	}

	public void warn(Object object) {
		String callerTag = buildCallerTag();
		if (callerTag != null) {
			Log.w("[Client]", callerTag + " - " + object);
		} else {
			Log.w("[Client]", object.toString());
		}
	}

}

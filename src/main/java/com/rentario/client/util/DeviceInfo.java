package com.rentario.client.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identity of the device and its phone line.
 */
public class DeviceInfo {
	/**
	 * The ANDROID_ID, or the telephony device id when there is none; "" when neither can be read.
	 */
	public static String getTerminalNo(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID is treated like a missing one.
		if (id == null || id.length() == 0) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				id = tm == null ? null : tm.getDeviceId();
			} catch (SecurityException e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	/**
	 * The SIM's own number, "" when it is unknown or the permission is missing.
	 */
	public static String getPhoneNumber(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This may be null when the SIM does not hold its own number.
			number = tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			number = null;
		}
		return number == null ? "" : number;
	}
}

package com.rentario.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed version of this app, from the package manager.
 */
public class AppVersion {
	/**
	 * This returns null when the package cannot be found. The getters below then give 0 and "".
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The version code as text, as the request headers send it ("version", the key of the
	 * server's own version number).
	 */
	public static String getVersion(Context context) {
		return String.valueOf(getVersionCode(context));
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// If the lookup fails, getVersion sends "0".
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}
}

package com.rentario.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in account and its token in the "Session" preferences file.
 */
public class SessionStore {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("Session", Context.MODE_PRIVATE);
	}

	public static void save(Context context, String account, String token) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString("account", account);
		editor.putString("token", token);
		// commit writes to disk before returning, so it blocks the calling thread.
		editor.commit();
	}

	public static String getAccount(Context context) {
		// Both getters give "" when nothing was saved.
		return prefs(context).getString("account", "");
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", "");
	}

	/**
	 * The account stays, so the login screen can offer it again.
	 */
	public static void clearToken(Context context) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.remove("token");
		editor.commit();
	}
}

package com.rentario.client.util;

import android.util.Base64;

/**
 * Base64 for RsaSigner: keys are decoded (line breaks allowed), signatures encoded on one line.
 */
public class Base64Codec {
	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that DEFAULT adds every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}

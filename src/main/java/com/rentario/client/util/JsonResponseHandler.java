package com.rentario.client.util;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every server callback. A JSON object answer with "success" true goes to handleSuccess
 * with the request path as its tag; any other answer shows the server's "msg", and a failed
 * request shows a network error.
 */
public abstract class JsonResponseHandler extends JsonHttpResponseHandler {
	/** Set by HttpHelper when the request is sent; the toasts are shown on it. */
	protected Context context;

	/** The request path, set by HttpHelper. */
	String tag;

	private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// optBoolean gives false when "success" is missing or not a boolean, so such an answer
		// goes to the msg toast.
		if (response.optBoolean("success")) {
			handleSuccess(tag, response);
		} else {
			// With no "msg", the toast is empty.
			ToastUtils.show(context, response.optString("msg"));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// tag is null if the handler was not sent through HttpHelper.
		Logger.getInstance().error(tag + " failed: " + statusCode, throwable);
		// The server's own message wins only when it is not empty.
		if (errorResponse != null && errorResponse.optString("msg").length() > 0) {
			ToastUtils.show(context, errorResponse.optString("msg"));
		} else {
			ToastUtils.show(context, NETWORK_ERROR);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		Logger.getInstance().error(tag + " failed: " + statusCode, throwable);
		// Array bodies and plain-text bodies never show a server message.
		ToastUtils.show(context, NETWORK_ERROR);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.getInstance().error(tag + " failed: " + statusCode, throwable);
		ToastUtils.show(context, NETWORK_ERROR);
	}

	public abstract void handleSuccess(String tag, JSONObject response);
}

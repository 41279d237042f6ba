package com.rentario.client.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.rentario.client.R;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.json.JSONObject;

/**
 * Posts requests to the server named by R.string.server_url, with one shared client.
 */
public class HttpHelper {
	/**
	 * One client serves every request of the app.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own context over the client's shared one: with one context, two
		 * requests at once read each other's connection, and one fails with "Connection has been shut down".
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// The new context reads through to the shared one, but attributes it sets stay with
			// this request only.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	private static String url(Context context, String path) {
		// The path is appended as given, with no separator added.
		return context.getString(R.string.server_url) + path;
	}

	/**
	 * Posts the object as UTF-8 JSON text.
	 */
	public static void postJson(Context context, String path, JSONObject json, JsonResponseHandler handler) {
		// These are set before sending, so the callbacks can toast and log the path. A handler
		// reused for a second request takes that request's path.
		handler.context = context;
		handler.tag = path;
		// The charset is named so that Chinese text is sent as UTF-8 and not the entity's default
		// charset.
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		client.post(context, url(context, path), entity, "application/json", handler);
	}

	/**
	 * Posts the params as a multipart form (files and streams included).
	 */
	public static void postMultipart(Context context, String path, RequestParams params, JsonResponseHandler handler) {
		handler.context = context;
		handler.tag = path;
		client.post(context, url(context, path), params, handler);
	}
}

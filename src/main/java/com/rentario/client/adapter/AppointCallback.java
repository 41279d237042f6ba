/*
 * Handles the worker-detail response started by AppointClickListener. When the JSON has a non-null
 * "body", it builds a Worker, stores it on the listener and opens AppointWorkerActivity with the
 * Worker as the "workerEntity" extra; otherwise it shows a toast. On a JSON error the stack trace
 * is printed and no screen opens.
 */
package com.rentario.client.adapter;

import android.content.Intent;

import com.rentario.client.activity.AppointWorkerActivity;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AppointCallback extends JsonResponseHandler {
    final AppointClickListener listener;

    AppointCallback(AppointClickListener listener) {
	this.listener = listener;
    }

    @Override
    public void handleSuccess(String url, JSONObject body) {
	try {

	    if (!body.isNull("body")) {
		listener.worker = new Worker(body.getJSONObject("body"));
		Intent intent = new Intent(listener.orderAdapter.context, AppointWorkerActivity.class);
		intent.putExtra("workerEntity", listener.worker);
		listener.orderAdapter.context.startActivity(intent);
	    } else {
		ToastUtils.show(listener.orderAdapter.context, "无法获取师傅信息！");
	    }

	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }
}

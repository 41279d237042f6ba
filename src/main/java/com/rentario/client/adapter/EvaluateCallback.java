/*
 * Handles the worker-detail response started by EvaluateClickListener. With a non-null "body", it
 * stores the parsed Worker as the adapter's currentWorker and opens EvaluationActivity with the
 * order and the worker as extras; otherwise it shows a toast. On a JSON error the stack trace is
 * printed and nothing opens.
 */
package com.rentario.client.adapter;

import android.content.Intent;

import com.rentario.client.activity.EvaluationActivity;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class EvaluateCallback extends JsonResponseHandler{
	final EvaluateClickListener clickListener;	
	
	EvaluateCallback(EvaluateClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void handleSuccess(String url, JSONObject body) {
		try {
			if (!body.isNull("body")) {
				clickListener.orderAdapter.currentWorker = new Worker(body.getJSONObject("body"));
				// The order is re-read by the listener's position because currentOrder is shared
				// adapter state that getView overwrites while binding rows, so it may no longer be
				// the clicked order when the response arrives.
				clickListener.orderAdapter.currentOrder = clickListener.orderAdapter.orders.get(clickListener.position);
				Intent intent = new Intent(clickListener.orderAdapter.context, EvaluationActivity.class);
				intent.putExtra("OrderListEntity", clickListener.orderAdapter.currentOrder);
				intent.putExtra("workerMarkerEntity", clickListener.orderAdapter.currentWorker);
				clickListener.orderAdapter.context.startActivity(intent);
			} else {
				ToastUtils.show(clickListener.orderAdapter.context, "无法获取师傅信息！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

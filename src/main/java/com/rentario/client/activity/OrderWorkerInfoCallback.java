/*
 * Builds a Worker from the response body and shows it in OrderDetailActivity's workerInfoFragment;
 * a null body shows a toast that worker info is unavailable instead. A JSONException is only
 * printed, leaving the fragment as it was.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.Worker;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderWorkerInfoCallback extends JsonResponseHandler {

    final OrderDetailActivity activity;

    OrderWorkerInfoCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body")) {
                JSONObject body = response.getJSONObject("body");
                Worker w = new Worker(body);
                activity.workerInfoFragment.showWorker(w);
            } else {
                ToastUtils.show(activity, "无法获取师傅信息！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

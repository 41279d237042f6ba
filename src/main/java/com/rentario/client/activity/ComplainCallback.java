/*
 * Once the complaint request succeeds, shows a submitted toast and finishes ComplainActivity,
 * which returns the user to the screen below it.
 */
package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class ComplainCallback extends JsonResponseHandler {
    final ComplainActivity activity;

    ComplainCallback(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(activity, "提交成功");
        activity.finish();
    }
}

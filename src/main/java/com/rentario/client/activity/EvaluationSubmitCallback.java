/*
 * When the rating is submitted successfully, shows a success toast and finishes the activity. It
 * reaches the activity through the EvaluationHandler that created this callback.
 */
package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class EvaluationSubmitCallback extends JsonResponseHandler {
    final EvaluationHandler handler;

    EvaluationSubmitCallback(EvaluationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(handler.activity, "评价提交成功");
        handler.activity.finish();
    }
}

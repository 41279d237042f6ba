/*
 * Stores the PayParams parsed from the response body on PayActivity and then calls startAlipay; a
 * null body shows a "failed to get payment parameters" toast instead.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.PayParams;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayParamsCallback extends JsonResponseHandler {

    final PayActivity activity;

    PayParamsCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body")) {
                JSONObject body = response.getJSONObject("body");
                // payParams is assigned before startAlipay is called, so the activity's field
                // already holds the new parameters when that call begins.
                activity.payParams = new PayParams(body);
                activity.startAlipay();
            } else {
                ToastUtils.show(activity, "获取支付参数失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads body.trade_state from the response: "SUCCESS" toasts success and finishes PayActivity, any
 * other value toasts failure. A null body does nothing at all.
 */
package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayStatusCallback extends JsonResponseHandler {

    final PayActivity activity;

    PayStatusCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        if (!response.isNull("body")) {
            try {
                JSONObject body = response.getJSONObject("body");
                // getString throws JSONException when trade_state is absent, which skips both
                // toasts.
                String status = body.getString("trade_state");
                if (status.equals("SUCCESS")) {
                    ToastUtils.show(activity, "支付成功");
                    activity.finish();
                } else {
                    ToastUtils.show(activity, "支付失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

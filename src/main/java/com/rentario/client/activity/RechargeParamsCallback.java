/*
 * Reads the recharge payment parameters from the server's body object into the payInfo field of
 * AccountRechargeActivity and then starts the Alipay payment. A null body shows a toast saying the
 * recharge parameters could not be fetched. A JSON error is only printed.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.PayParams;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeParamsCallback extends JsonResponseHandler {
    final AccountRechargeActivity activity;

    RechargeParamsCallback(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body")) {
                JSONObject resObj = response.getJSONObject("body");
                // payInfo is set first so that it is already in place when startAlipayPay runs on
                // the next line.
                activity.payInfo = new PayParams(resObj);
                activity.startAlipayPay();
            }
            else {
                ToastUtils.show(activity, "获取充值参数失败！");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}

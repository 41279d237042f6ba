/*
 * Turns the server's prepay reply into a PayReq and sends it through wxApi. The seven request
 * fields are each read from the body object by a fixed key. A missing key raises a JSONException,
 * which is logged under PAY_GET, and no request is sent. A null response is also only logged.
 */
package com.rentario.client.activity;

import android.util.Log;

import com.rentario.client.util.JsonResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply that carries WeChat Pay parameters and passes them to the activity's
 * wxApi.
 */
class PayOrderHandler extends JsonResponseHandler {
    final PayActivity activity;

    PayOrderHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (response != null) {
                JSONObject resObj = response.getJSONObject("body");
                if (!response.isNull("body")) { // 组装微信支付请求参数
                    PayReq request = new PayReq();
                    // The reply keys must match exactly, including timestampxd and packagexd,
                    // which differ from the PayReq field names they fill.
                    request.appId = resObj.getString("appid");
                    request.partnerId = resObj.getString("partnerid");
                    request.prepayId = resObj.getString("prepay_id");
                    request.nonceStr = resObj.getString("nonce_str");
                    request.timeStamp = resObj.getString("timestampxd");
                    request.packageValue = resObj.getString("packagexd");
                    request.sign = resObj.getString("sign");
                    // sendReq only starts the payment in the WeChat app; the payment result does
                    // not come back through this callback.
                    activity.wxApi.sendReq(request);
                }
                else {
                    Log.d("PAY_GET", "返回错误" + resObj.getString("retmsg"));
                }
            }
            else {
                Log.d("PAY_GET", "服务器请求错误");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }
}

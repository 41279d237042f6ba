/*
 * Reads the balance from the body object of the server's reply, stores it through ClientPrefs and
 * has ClientSettingActivity redraw the member information. The other branch logs the reply's msg
 * text and shows it as a toast. A JSONException is only printed, so the screen keeps its earlier
 * values.
 */
package com.rentario.client.activity;

import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCallback extends JsonResponseHandler {
    final ClientSettingActivity activity;

    BalanceCallback(ClientSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            JSONObject resObj = response.getJSONObject("body"); // 如果服务器返回错误，则弹出后台提示信息
            if (resObj != null) {
                // The JSON double is narrowed to float before it is stored, so very precise
                // amounts can lose their last digits.
                float balance = (float) resObj.getDouble("balance");
                ClientPrefs.setBalance(activity, balance);
                activity.refreshMemberInfo();
            }
            else {
                String tipMsg = response.getString("msg");
                activity.logger.info(tipMsg);
                ToastUtils.show(activity, tipMsg);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}

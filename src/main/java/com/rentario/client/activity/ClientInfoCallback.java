/*
 * Builds a UserProfile from the body object of the server's reply, keeps it on
 * ClientSettingActivity as userInfo and displays it. When the reply carries a msg instead, that
 * text is logged and shown as a toast. A JSONException is only printed and leaves the screen
 * unchanged.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.UserProfile;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ClientInfoCallback extends JsonResponseHandler {

    final ClientSettingActivity activity;

    ClientInfoCallback(ClientSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try { // 通过key:"body"读取后台返回的JSON对象
            JSONObject resObj = response.getJSONObject("body"); // 如果服务器返回错误，则弹出后台提示信息
            if (resObj != null) {
                UserProfile profile = new UserProfile(resObj);
                // userInfo is assigned before showUserInfo, so the stored profile and the
                // displayed one are the same object.
                activity.userInfo = profile;
                activity.showUserInfo(profile);
            }
            else { // 服务器返回错误show tip message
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

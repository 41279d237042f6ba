/*
 * Parses an AppUpdate from the response body into MoreActivity.updateInfo and decides whether to
 * offer an update. The record must have user type "CUSTOMER" and app type "ANDROID", or an error
 * toast is shown. A null body shows a separate toast and leaves updateInfo unchanged.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.AppUpdate;
import com.rentario.client.util.AppVersion;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends JsonResponseHandler {

    final MoreActivity activity;

    VersionCheckCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        if (!response.isNull("body")) {
            try {
                JSONObject body = response.getJSONObject("body");
                // updateInfo is stored before the type checks, so it is replaced even when those
                // checks fail.
                activity.updateInfo = new AppUpdate(body);
                if ("CUSTOMER".equals(activity.updateInfo.getUserType()) &&
                        "ANDROID".equals(activity.updateInfo.getAppType())) {
                    // Only a strictly older install is offered the update: installed code 5
                    // against version 6 opens the confirm dialog, while 6 against 6 reports the
                    // app is current.
                    if (AppVersion.getVersionCode(activity) < activity.updateInfo.getVersion()) {
                        activity.showConfirmDialog("有新版本可以更新，是否更新？");
                    } else {
                        ToastUtils.show(activity, "当前版本已是最新版本");
                    }
                } else {
                    ToastUtils.show(activity, "获取版本更新信息出错");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(activity, "无法获取版本更新信息");
        }
    }
}

/*
 * On a successful worker appointment, shows an order-placed toast and asks ClientApplication to
 * finish the activities above MainActivity, which takes the user back to the main screen.
 */
package com.rentario.client.activity;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class AppointWorkerCallback extends JsonResponseHandler {
    final AppointWorkerActivity activity;

    AppointWorkerCallback(AppointWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(activity, "下单成功！");
        ClientApplication.getInstance().finishActivitiesAbove(MainActivity.class);
    }
}

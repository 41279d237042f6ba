package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

class VerifyCodeCallback extends JsonResponseHandler {
    final LoginActivity activity;

    VerifyCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The code is on its way: the button is disabled and a timer sends the handler one message a
     * second, which counts the 60 seconds down on the button.
     */
    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(activity, "验证码已发送");
        activity.verifyButton.setEnabled(false);
        activity.timer = new Timer();
        activity.timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.handler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after one second, then one every second. Timer runs on its own
        // thread, so ticks reach the button through the handler.
        activity.timer.schedule(activity.timerTask, 1000, 1000);
    }
}

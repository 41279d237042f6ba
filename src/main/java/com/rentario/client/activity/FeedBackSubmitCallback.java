/*
 * Handles the server's answer to a feedback submission for the FeedBackActivity it was built with;
 * only the success path is overridden here, so other outcomes go to JsonResponseHandler's own
 * handling.
 */
package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class FeedBackSubmitCallback extends JsonResponseHandler {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * The feedback was stored: thanks the user and closes the screen.
     */
    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(activity, "提交成功，感谢您的宝贵意见！");
        activity.finish();
    }
}

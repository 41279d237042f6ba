/*
 * On a successful refund request, shows a submitted toast and asks ClientApplication to finish the
 * activities above OrderListActivity, which takes the user back to the order list.
 */
package com.rentario.client.activity;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class RecedeCallback extends JsonResponseHandler {
    final RecedeActivity activity;

    RecedeCallback(RecedeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        ToastUtils.show(activity, "申请退单提交成功");
        ClientApplication.getInstance().finishActivitiesAbove(OrderListActivity.class);
    }
}

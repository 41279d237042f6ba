/*
 * After a payment submission succeeds, branches on activity.payMethod. ALIPAY goes on to
 * fetchPayParams; any other method shows a success toast and calls finishActivitiesAbove with
 * OrderListActivity, and INNERACCT also calls updateBalance before that.
 */
package com.rentario.client.activity;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class PaySubmitCallback extends JsonResponseHandler {

    final PayActivity activity;

    PaySubmitCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {

        if (activity.payMethod == PayMethod.ALIPAY) {
            activity.fetchPayParams();
        } else {
            if (activity.payMethod == PayMethod.INNERACCT) {
                activity.updateBalance();
            }
            ToastUtils.show(activity, "支付提交成功");
            ClientApplication.getInstance().finishActivitiesAbove(OrderListActivity.class);
        }
    }
}

/*
 * Reports a successful order action with a toast matching the action it was built with, then
 * finishes OrderDetailActivity.
 */
package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class OrderActionResultCallback extends JsonResponseHandler {

    final OrderDetailActivity orderDetailActivity;

    final OrderAction action;

    OrderActionResultCallback(OrderDetailActivity activity, OrderAction action) {
        this.orderDetailActivity = activity;
        this.action = action;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        // Both OrderAction values have a case, so each one shows its toast; finish runs after the
        // switch in either case.
        switch (action) {
            case CUSTOMERCANCEL:
                ToastUtils.show(orderDetailActivity, "取消订单提交成功！");
                break;
            case CUSTOMERDEL:
                ToastUtils.show(orderDetailActivity, "删除订单提交成功！");
                break;
        }
        orderDetailActivity.finish();
    }
}

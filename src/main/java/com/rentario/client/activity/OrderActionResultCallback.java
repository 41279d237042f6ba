package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONObject;

class OrderActionResultCallback extends JsonResponseHandler {

    final OrderDetailActivity orderDetailActivity;

    final OrderAction order;

    OrderActionResultCallback(OrderDetailActivity activity, OrderAction order) {
        this.orderDetailActivity = activity;
        this.order = order;
    }

    @Override
    public void handleSuccess(String response, JSONObject jsonResponse) {
        switch (order) {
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

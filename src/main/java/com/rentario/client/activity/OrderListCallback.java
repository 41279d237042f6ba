/*
 * Loads one page of ServiceOrder entries into OrderListActivity.orders. The offset it was built
 * with picks the mode: offset 0 is a fresh load that clears the list first, any other offset adds
 * to the rows already shown. refreshAdapter runs on both paths, including when nothing came back.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends JsonResponseHandler {

    final OrderListActivity orderListActivity;

    final int offset;

    OrderListCallback(OrderListActivity activity, int offset) {
        this.orderListActivity = activity;
        this.offset = offset;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (offset == 0) {
                orderListActivity.orders.clear();
            }
            if (response.isNull("body") ||
                    response.getJSONArray("body").length() <= 0) {
                // An empty result at offset 0 means there are no orders at all; at a later offset
                // it means paging has reached the end, so the "no more orders" toast is shown and
                // the rows already loaded stay.
                if (offset == 0) {
                    ToastUtils.show(orderListActivity, "暂无订单信息！");
                } else {
                    ToastUtils.show(orderListActivity, "无更多的订单信息！");
                }
            } else {
                JSONArray orders = response.getJSONArray("body");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    ServiceOrder o = new ServiceOrder(order);
                    orderListActivity.orders.add(o);
                }
            }
            orderListActivity.refreshAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

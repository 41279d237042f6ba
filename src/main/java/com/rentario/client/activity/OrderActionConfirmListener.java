package com.rentario.client.activity;

import android.content.DialogInterface;

class OrderActionConfirmListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity orderDetailActivity;

    final OrderAction order;

    OrderActionConfirmListener(OrderDetailActivity activity, OrderAction order) {
        this.orderDetailActivity = activity;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderDetailActivity.submitAction(order);
    }
}

/*
 * Dialog button handler bound to one OrderAction: it dismisses the dialog first and then has
 * OrderDetailActivity submit that action, so the dialog is gone before the submission starts.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class OrderActionConfirmListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity orderDetailActivity;

    final OrderAction action;

    OrderActionConfirmListener(OrderDetailActivity activity, OrderAction action) {
        this.orderDetailActivity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderDetailActivity.submitAction(action);
    }
}

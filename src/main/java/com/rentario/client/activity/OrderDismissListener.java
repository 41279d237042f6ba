/*
 * Dialog button handler that only dismisses the dialog; the OrderDetailActivity it holds is not
 * used.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class OrderDismissListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

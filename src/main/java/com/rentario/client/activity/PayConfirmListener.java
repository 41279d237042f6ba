package com.rentario.client.activity;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {

    final PayActivity payActivity;

    final String orderNo;

    final String orderSubject;

    PayConfirmListener(PayActivity activity, String orderNo, String orderSubject) {
        this.payActivity = activity;
        this.orderNo = orderNo;
        this.orderSubject = orderSubject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 确认提交支付
        payActivity.requestPayment(orderNo, orderSubject);
    }
}

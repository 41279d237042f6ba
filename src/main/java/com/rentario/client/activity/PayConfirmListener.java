/*
 * Confirmation button handler that carries the hour fee and material fee given when the dialog was
 * built, dismisses the dialog, and then calls requestPayment with those two strings.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {

    final PayActivity payActivity;

    /**
     * Fixed at construction, so later edits on the screen don't change what this handler submits.
     */
    final String hourFee;

    final String materialFee;

    PayConfirmListener(PayActivity activity, String hourFee, String materialFee) {
        this.payActivity = activity;
        this.hourFee = hourFee;
        this.materialFee = materialFee;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 确认提交支付
        payActivity.requestPayment(hourFee, materialFee);
    }
}

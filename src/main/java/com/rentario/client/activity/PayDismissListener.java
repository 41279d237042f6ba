/*
 * Dialog button handler that only dismisses the dialog; the PayActivity it holds is not used.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnClickListener {

    final PayActivity activity;

    PayDismissListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

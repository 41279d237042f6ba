/*
 * Dialog button handler that calls the activity's downloadUpdate and then dismisses the dialog;
 * the activity reference is needed only for that call.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class MoreConfirmListener implements DialogInterface.OnClickListener {

    final MoreActivity activity;

    MoreConfirmListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadUpdate();
        dialog.dismiss();
    }
}

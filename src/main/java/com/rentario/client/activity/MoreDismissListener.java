/*
 * Dialog button handler that only dismisses the dialog; the stored MoreActivity reference is never
 * read.
 */
package com.rentario.client.activity;

import android.content.DialogInterface;

class MoreDismissListener implements DialogInterface.OnClickListener {

    final MoreActivity activity;

    MoreDismissListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

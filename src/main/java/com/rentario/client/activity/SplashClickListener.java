/*
 * Calls skipToLogin on SplishActivity when the view this listener is attached to is clicked.
 */
package com.rentario.client.activity;

import android.view.View;

class SplashClickListener implements View.OnClickListener {
    final SplishActivity activity;

    SplashClickListener(SplishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.skipToLogin();
    }
}

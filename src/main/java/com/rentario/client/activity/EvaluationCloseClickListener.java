/*
 * Finishes EvaluationActivity when the view this listener is attached to is clicked.
 */
package com.rentario.client.activity;

import android.view.View;

class EvaluationCloseClickListener implements View.OnClickListener {
    final EvaluationActivity activity;

    EvaluationCloseClickListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

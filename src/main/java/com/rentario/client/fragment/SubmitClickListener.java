/*
 * Click handler for the first evaluation step's next button; it sends an empty message with what
 * 100 to the fragment's handler.
 */
package com.rentario.client.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final EvaluationFragementOne fragment;

    SubmitClickListener(EvaluationFragementOne fragment ){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handler.sendEmptyMessage(100);
    }
}

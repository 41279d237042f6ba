/*
 * Click handler for the comment step's submit button. It copies the EditText's text into the
 * fragment's comment field, then sends an empty message with what 200 to the fragment's handler.
 */
package com.rentario.client.fragment;

import android.view.View;
import android.widget.EditText;

class CommentSubmitListener implements View.OnClickListener {

    final EvaluationFragementTwo fragment;
    final EditText commentInput;

    CommentSubmitListener(EvaluationFragementTwo fragment,EditText commentInput ){
        this.fragment = fragment;
        this.commentInput = commentInput;
    }

    @Override
    public void onClick(View v) {
        fragment.comment=commentInput.getText().toString();
        fragment.handler.sendEmptyMessage(200);
    }

}

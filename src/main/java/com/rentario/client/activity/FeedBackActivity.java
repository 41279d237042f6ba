/*
 * Collects free-text feedback and submits it: a tap on the submit button runs sendFeedback, which
 * rejects blank input with a toast and otherwise sends the text through ApiRequests with a
 * FeedBackSubmitCallback holding this activity.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

public class FeedBackActivity extends BaseTitleActivity {
    private EditText contentEdit;
    private Button submitButton;

    private void sendFeedback() {
        String content = contentEdit.getText().toString();

        // Whitespace-only text counts as empty, e.g. "   " trims to length 0; non-blank text is
        // sent exactly as typed, without trimming.
        if (content.trim().length() == 0) {
            ToastUtils.show(this, "请输入您的宝贵意见");
        }else {
            ApiRequests.submitFeedback(this, content, new FeedBackSubmitCallback(this));
        }
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs before the submit button is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feed_back_submit:
                sendFeedback();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitleBarRes(R.drawable.btn_back, R.string.feed_back_navigation_title, 0);
        contentEdit = (EditText) findViewById(R.id.feed_back_context);
        submitButton = (Button) findViewById(R.id.feed_back_submit);
        submitButton.setOnClickListener(this);
    }

}

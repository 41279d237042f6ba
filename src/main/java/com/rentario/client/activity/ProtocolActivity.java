package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * Terms of use and privacy, opened from the login screen and from More. Uses the shared text page layout.
 */
public class ProtocolActivity extends BaseTitleActivity {
    private TextView contentText;

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitleBarRes(R.drawable.btn_back, R.string.protocol_navigation_title, 0);
        contentText = (TextView) findViewById(R.id.text_page_content);
        contentText.setText(R.string.protocol_content);
    }
}

package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * Contact page with the service phone, opened from More. Uses the shared text page layout.
 */
public class ContactUsActivity extends BaseTitleActivity {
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
        setTitleBarRes(R.drawable.btn_back, R.string.contact_us_navigation_title, 0);
        contentText = (TextView) findViewById(R.id.text_page_content);
        contentText.setText(getString(R.string.contact_us_content, getString(R.string.login_client_phone_context)));
    }
}

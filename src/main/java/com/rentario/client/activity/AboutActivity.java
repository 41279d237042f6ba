package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * About the app, opened from More. Uses the shared text page layout.
 */
public class AboutActivity extends BaseTitleActivity {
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
        setTitleBarRes(R.drawable.btn_back, R.string.about_navigation_title, 0);
        contentText = (TextView) findViewById(R.id.text_page_content);
        contentText.setText(R.string.about_content);
    }
}

package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * What this version offers, opened from the logo on More. Uses the shared text page layout.
 */
public class VersionDescriptionActivity extends BaseTitleActivity {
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
        setTitleBarRes(R.drawable.btn_back, R.string.version_description_navigation_title, 0);
        contentText = (TextView) findViewById(R.id.text_page_content);
        contentText.setText(R.string.version_description_content);
    }
}

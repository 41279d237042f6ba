/*
 * Base for the static text screens. A subclass passes its title and text resources to the
 * constructor, and onCreate lays them out with a back button that finishes the page.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * A page of static text in the shared layout activity_text_page, with a back button.
 */
abstract class TextPageActivity extends BaseTitleActivity {
    private final int titleRes;
    private final int contentRes;

    TextPageActivity(int titleRes, int contentRes) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    /**
     * Override to build the text at run time; ContactUsActivity formats the phone number into its
     * string.
     */
    CharSequence content() {
        return getString(contentRes);
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitleBarRes(R.drawable.btn_back, titleRes, 0);
        ((TextView) findViewById(R.id.text_page_content)).setText(content());
    }
}

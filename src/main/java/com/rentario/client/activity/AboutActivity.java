package com.rentario.client.activity;

import com.rentario.client.R;

/**
 * About the app, opened from More.
 */
public class AboutActivity extends TextPageActivity {
    /**
     * Title and text are string resources, shown by TextPageActivity when the screen is created.
     */
    public AboutActivity() {
        super(R.string.about_navigation_title, R.string.about_content);
    }
}

package com.rentario.client.activity;

import com.rentario.client.R;

/**
 * Contact page with the service phone, opened from More.
 */
public class ContactUsActivity extends TextPageActivity {
    public ContactUsActivity() {
        super(R.string.contact_us_navigation_title, R.string.contact_us_content);
    }

    /**
     * Puts the phone string login_client_phone_context into the contact_us_content format.
     */
    @Override
    CharSequence content() {
        return getString(R.string.contact_us_content, getString(R.string.login_client_phone_context));
    }
}

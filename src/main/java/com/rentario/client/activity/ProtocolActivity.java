package com.rentario.client.activity;

import com.rentario.client.R;

/**
 * Terms of use and privacy, opened from the login screen and from More.
 */
public class ProtocolActivity extends TextPageActivity {
    /**
     * Shows the protocol string resources through TextPageActivity.
     */
    public ProtocolActivity() {
        super(R.string.protocol_navigation_title, R.string.protocol_content);
    }
}

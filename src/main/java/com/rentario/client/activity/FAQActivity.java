/*
 * Shows the FAQ screen: onCreate sets the layout and a title bar with a back button, finds
 * faqText, then requests the FAQ with a FaqCallback holding this activity.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.util.ApiRequests;

public class FAQActivity extends BaseTitleActivity  {
    TextView faqText;

    private void loadFaq() {
        ApiRequests.getFaq(this, new FaqCallback(this));
    }

    @Override
    protected void onLeftClick() {
        // Base handling runs first, then the screen closes.
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitleBarRes(R.drawable.btn_back, R.string.faq_navigation_title, 0);
        faqText = (TextView)findViewById(R.id.faqText);
        loadFaq();
    }
}

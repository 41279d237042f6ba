/*
 * Sends feedback from the user centre and checks it against the stub server's user record,
 * including that a blank text is refused locally.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentario.client.activity.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 21: feedback from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    /**
     * The same account as AccountRechargeTest, whose helper opens the screen from the user centre.
     */
    static final String PHONE = AccountRechargeTest.PHONE;
    FeedBackActivity feedBack;

    @Before
    public void open() {
        // The reset gives every test an empty feedback list, which the blank case checks for.
        Server.resetAndLogin(PHONE);
        feedBack = AccountRechargeTest.openFromUserCentre(R.id.client_setting_feed_back_image, FeedBackActivity.class);
    }

    /**
     * Types the text into the feedback field and taps submit.
     */
    void send(String text) {
        ((EditText) feedBack.findViewById(R.id.feed_back_context)).setText(text);
        feedBack.findViewById(R.id.feed_back_submit).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() {
        send("师傅很准时");
        Server.waitFor(feedBack::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
        // The stored user record is searched as raw JSON text for the exact description entry.
        assertTrue(Server.call("stub/user?phone=" + PHONE).contains("\"description\":\"师傅很准时\""));
    }

    @Test
    public void blankFeedbackIsRefused() {
        // Text made only of spaces is treated as empty: only a toast appears, the screen stays
        // open and nothing is stored.
        send("   ");
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(!feedBack.isFinishing());
        assertTrue(Server.call("stub/user?phone=" + PHONE).contains("\"feedbacks\":[]"));
    }
}

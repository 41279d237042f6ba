/*
 * Drives the recharge screen reached from the user centre and checks the balance it shows against
 * the server. The static helpers are shared with other tests: userCentre builds the user centre
 * and waits until its phone and balance labels match what the server reports, and
 * openFromUserCentre taps an icon there and builds the next screen from the captured intent. Each
 * test logs in afresh with 20 on the account, and the PayTask paid flag is reset after each test
 * so the next one starts unpaid.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentario.client.activity.AccountRechargeActivity;
import com.rentario.client.activity.ClientSettingActivity;
import com.rentario.client.application.ClientApplication;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;

/** Job 12: recharge from the user centre through the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRechargeTest {
    static final String PHONE = "13800000012";
    AccountRechargeActivity recharge;

    /** The user centre once both its answers have arrived: the profile and the server's balance. */
    static ClientSettingActivity userCentre() {
        ClientSettingActivity centre = Robolectric.buildActivity(ClientSettingActivity.class).setup().get();
        String user = ClientApplication.getInstance().getAccount();
        String balance;
        try {
            // The expected label is the server balance as a float in the default NumberFormat form
            // plus 元; for example, a balance of 20 is expected as "20元".
            balance = NumberFormat.getInstance().format(
                    (float) new JSONObject(Server.call("stub/user?phone=" + user)).getDouble("balance")) + "元";
        } catch (JSONException e) {
            // A balance answer that is not JSON fails the test at once instead of leaving it
            // waiting.
            throw new AssertionError(e);
        }
        Server.waitFor(() -> user.equals(ClientSettingActivityTest.text(centre, R.id.client_setting_phone))
                && balance.equals(ClientSettingActivityTest.text(centre, R.id.client_setting_account_balance)));
        return centre;
    }

    /** The user centre once its answers have arrived; the tap on iconId opens the next screen. */
    static <T extends Activity> T openFromUserCentre(int iconId, Class<T> screen) {
        ClientSettingActivity centre = userCentre();
        centre.findViewById(iconId).performClick();
        // The click only records the intent, so the target screen is built from it; this is what
        // passes its extras to the new activity.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Before
    public void open() {
        Server.resetAndLogin(PHONE);
        // Every test starts with 20 on the account, which is the base of the 20.0元 and 50.0元
        // figures below.
        Server.call("stub/balance?user=" + PHONE + "&amount=20");
        recharge = openFromUserCentre(R.id.client_setting_account_recharge_image, AccountRechargeActivity.class);
    }

    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    void pay(String amount) {
        ((EditText) recharge.findViewById(R.id.account_recharge_amount)).setText(amount);
        recharge.findViewById(R.id.account_recharge_submit).performClick();
    }

    @Test
    public void paidRechargeGrowsTheBalanceShown() {
        TextView balance = recharge.findViewById(R.id.account_recharge_balance);
        // The recharge screen shows one decimal place, unlike the user centre label that
        // userCentre checks.
        assertEquals("20.0元", balance.getText().toString());
        assertEquals(PHONE, ((TextView) recharge.findViewById(R.id.account_recharge_account)).getText().toString());
        PayTask.setPaid(true);
        pay("30");
        Server.waitFor(() -> "50.0元".equals(balance.getText().toString()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // the recharge was opened on the server: its gateway confirmation credits the account
        assertTrue(Server.call("stub/pay?user=" + PHONE + "&amount=30").contains("\"success\":true"));
        // After the confirmation, the server's own balance is 50, which is 20 + 30.
        assertTrue(Server.call("stub/user?phone=" + PHONE).contains("\"balance\":50"));
    }

    @Test
    public void unpaidRechargeFailsAndBadAmountsAreRefused() {
        // Each bad amount is refused by its own toast; the empty amount reuses the field's hint
        // text as its message.
        pay("");
        assertEquals(recharge.getString(R.string.account_recharge_amount_hint), ShadowToast.getTextOfLatestToast());
        pay("abc");
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        pay("0");
        assertEquals("充值金额必须大于0元", ShadowToast.getTextOfLatestToast());
        // None of the refused amounts opened a recharge, so the server has no pending transaction
        // to confirm.
        assertTrue(Server.call("stub/pay?user=" + PHONE + "&amount=1").contains("没有待支付的交易"));

        // A valid amount while PayTask is left unpaid ends in the failure toast and leaves the
        // shown balance at 20.0元.
        pay("10");
        Server.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20.0元", ((TextView) recharge.findViewById(R.id.account_recharge_balance)).getText().toString());
    }
}

/*
 * Checks the balance-detail screen against the records the server holds for one logged-in account.
 * Each test starts from a fresh login and may build records by opening recharges through the app's
 * own request and confirming each on the server. It then opens the detail screen from the user
 * centre and inspects the list rows or the latest toast.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.activity.AccountDetailActivity;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the balance records from the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {
    static final String PHONE = AccountRechargeTest.PHONE;

    @Before
    public void login() {
        Server.resetAndLogin(PHONE);
    }

    /** A recharge opened by the app's own request and confirmed by the payment gateway. */
    static void recharge(String amount) {
        // A one-element array lets the anonymous handler set a flag that the lambda below can
        // read.
        final boolean[] opened = new boolean[1];
        ApiRequests.getPayParams(ClientApplication.getInstance(), "CHARGE", new JsonResponseHandler() {
            @Override
            public void handleSuccess(String tag, JSONObject response) {
                opened[0] = true;
            }
        });
        // The recharge must be open on the server before the gateway confirmation, so the flag is
        // awaited first; a confirmation with nothing pending is refused, as the recharge test
        // shows.
        Server.waitFor(() -> opened[0]);
        Server.call("stub/pay?user=" + PHONE + "&amount=" + amount);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsFromTheServerAreListedNewestFirst() {
        recharge("30");
        recharge("12.5");
        AccountDetailActivity detail = AccountRechargeTest.openFromUserCentre(
                R.id.client_setting_account_detail_image, AccountDetailActivity.class);
        ListView list = detail.findViewById(R.id.account_detail_list_view);
        // Two recharges give two rows, and row 0 is the later 12.5 one; its balance of 42.5 is 30
        // + 12.5, so the account began at 0.
        Server.waitFor(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(newest, R.id.account_detail_item_reason));
        assertEquals("12.5元", text(newest, R.id.account_detail_item_amount));
        assertEquals("余额：42.5元", text(newest, R.id.account_detail_item_balance));
        assertEquals("30元", text(list.getAdapter().getView(1, null, list), R.id.account_detail_item_amount));
    }

    @Test
    public void noRecordsShowsATip() {
        AccountRechargeTest.openFromUserCentre(R.id.client_setting_account_detail_image, AccountDetailActivity.class);
        // With no recharges the list stays empty, and the only sign checked is the tip toast
        // "暂无明细信息".
        Server.waitFor(() -> "暂无明细信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Files a complaint about the one waiting order. The test walks from the order list to the order
 * detail and on to the complaint screen, then reads back what the stub server stored for that
 * order. Reason rows toggle on each tap. The free text counts only when it is not blank, and a
 * submit with neither a reason nor text must not reach the server.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.rentario.client.activity.ComplainActivity;
import com.rentario.client.activity.OrderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: a complaint about an order, from the order detail's title button. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {
    static final String PHONE = "13800000019";
    /**
     * The complaint screen opened fresh by openComplaint before each test.
     */
    ComplainActivity complain;

    @Before
    public void openComplaint() {
        // Each test starts from a newly placed order for this account, so the order's complaints
        // list starts out empty.
        RecedeActivityTest.placeOrder(PHONE);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.order_list_detail_list);
        Server.waitFor(() -> rows.getAdapter().getCount() == 2); // the waiting order and the loading row
        // Taps the first row, which is the waiting order, and opens the detail screen it starts;
        // the detail's right title button leads to the complaint screen.
        rows.performItemClick(null, 0, 0);
        Activity detail = RecedeActivityTest.open(list);
        detail.findViewById(R.id.title_right).performClick();
        complain = RecedeActivityTest.open(detail);
    }

    void click(int id) {
        complain.findViewById(id).performClick();
    }

    /**
     * Reads the first order of the account from the stub server and returns its complaints, or an
     * empty array when the key is absent, so a refused submit can be checked as length 0.
     */
    JSONArray complaints() throws Exception {
        JSONObject o = new JSONArray(Server.call("stub/orders?user=" + PHONE)).getJSONObject(0);
        return o.has("complaints") ? o.getJSONArray("complaints") : new JSONArray();
    }

    @Test
    public void checkedReasonsAndOtherTextReachTheServer() throws Exception {
        click(R.id.complain_more_pay_layout);
        click(R.id.complain_not_solve_problem_layout);
        click(R.id.complain_manner_bad_layout);
        // The second tap on the same row unchecks it, so its type must not be sent.
        click(R.id.complain_manner_bad_layout); // unchecked again
        ((EditText) complain.findViewById(R.id.complain_other_reason_context)).setText("迟到一小时");
        click(R.id.complain_submit);
        Server.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(complain.isFinishing());
        JSONObject c = complaints().getJSONObject(0);
        // The types arrive in the order "NOTSOLVED", "OVERCHARGE", not in the tap order
        // (overcharge first), and the unchecked manner reason is missing.
        assertEquals("[\"NOTSOLVED\",\"OVERCHARGE\"]", c.getJSONArray("types").toString());
        assertEquals("迟到一小时", c.getString("description"));
    }

    @Test
    public void otherTextAloneIsEnoughButNothingPickedIsRefused() throws Exception {
        ((EditText) complain.findViewById(R.id.complain_other_reason_context)).setText("   ");
        click(R.id.complain_submit);
        assertEquals("请选择投诉愿意或者输入其他理由", ShadowToast.getTextOfLatestToast());
        assertFalse(complain.isFinishing());
        assertEquals(0, complaints().length());

        ((EditText) complain.findViewById(R.id.complain_other_reason_context)).setText("乱收费");
        click(R.id.complain_submit);
        Server.waitFor(complain::isFinishing);
        JSONObject c = complaints().getJSONObject(0);
        assertEquals(0, c.getJSONArray("types").length());
        assertEquals("乱收费", c.getString("description"));
    }
}

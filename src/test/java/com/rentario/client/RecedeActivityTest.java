/*
 * Robolectric tests for asking a refund on a finished, paid order. Before each test an order is
 * placed through the app's own ApiRequests, moved through accept, start and finish with a labor
 * cost of 80 by direct stub calls, and paid in cash. The order list's finished tab then shows it:
 * a row click opens its detail screen, and the refund button opens RecedeActivity. fill types an
 * amount and a reason and confirms, and serverOrder reads back what the stub stored. A valid
 * refund is checked against the stored status, amount and reason; invalid input is checked against
 * toasts and an unchanged FINISHED status.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.activity.RecedeActivity;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Job 18: refund of a finished, paid order from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RecedeActivityTest {
    static final String PHONE = "13800000018";
    OrderListActivity list;
    Activity detail;
    RecedeActivity recede;
    String orderNo;

    /**
     * Adapts a lambda to the app's response handler. Only handleSuccess is overridden, so a failed
     * request never runs the lambda, and the waitFor that follows times out after 10 s.
     */
    static JsonResponseHandler handler(Consumer<JSONObject> onSuccess) {
        return new JsonResponseHandler() {
            @Override
            public void handleSuccess(String tag, JSONObject response) {
                onSuccess.accept(response);
            }
        };
    }

    /** Logs in and places a REALTIME order for w001 through the app (WAITINGACCEPT). */
    static String placeOrder(String phone) {
        Server.resetAndLogin(phone);
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda store the order number; null means no answer has
        // arrived yet.
        String[] no = new String[1];
        // Orders worker w001 with type REALTIME; the order number is read from body.orderNo in the
        // answer.
        ApiRequests.submitOrder(app, "朝阳路1号", null, "张三", phone, "水管漏水", null, "REALTIME", false, true, "w001",
                handler(r -> no[0] = r.optJSONObject("body").optString("orderNo")));
        Server.waitFor(() -> no[0] != null);
        return no[0];
    }

    /** An order the worker accepts, works and finishes (80), paid in cash: FINISHED. */
    static String finishedOrder(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        String[] no = {placeOrder(phone)};
        // Stub endpoints move the order as a worker would, in the order accept, start, finish. The
        // finish call sets the labor cost to 80, and the refund test with 81 relies on that
        // amount.
        Server.call("stub/accept?orderNo=" + no[0]);
        Server.call("stub/start?orderNo=" + no[0]);
        Server.call("stub/finish?orderNo=" + no[0] + "&laborCost=80");
        boolean[] paid = {false};
        // Pays the 80 in cash; finishedTab relies on the order being listed as finished after
        // this.
        ApiRequests.submitOrderCost(app, no[0], 80, 0, "CASH", handler(r -> paid[0] = true));
        Server.waitFor(() -> paid[0]);
        return no[0];
    }

    /** The order list on its "finished" tab, with the order shown. */
    static OrderListActivity finishedTab() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Server.waitFor(() -> ShadowToast.shownToastCount() >= 2); // the first tab's two loads: no orders
        list.findViewById(R.id.order_list_order_type_finish).performClick();
        ListView rows = list.findViewById(R.id.order_list_detail_list);
        Server.waitFor(() -> rows.getAdapter().getCount() == 2); // the order and the loading row
        return list;
    }

    /**
     * Unlike QuickServiceTest.open, this reads the class from the intent and checks nothing, and
     * it passes the intent without parcelling it. T is inferred at the call site, so a wrong
     * screen shows up as a ClassCastException there.
     */
    static <T extends Activity> T open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        T a = (T) Robolectric.buildActivity(Server.activityClass(next), next).setup().get();
        return a;
    }

    @Before
    public void openRefund() {
        // The steps must run in this order: server data first, then the list that loads it, then
        // detail, then refund.
        orderNo = finishedOrder(PHONE);
        list = finishedTab();
        ListView rows = list.findViewById(R.id.order_list_detail_list);
        // Position 0 is the order row; finishedTab has already waited for it to be listed.
        rows.performItemClick(null, 0, 0);
        detail = open(list);
        detail.findViewById(R.id.order_detail_btn_recede).performClick();
        recede = open(detail);
    }

    void fill(String amount, String reason) {
        ((EditText) recede.findViewById(R.id.recede_amount_context)).setText(amount);
        ((EditText) recede.findViewById(R.id.recede_reason_context)).setText(reason);
        recede.findViewById(R.id.recede_conform).performClick();
    }

    JSONObject serverOrder() throws Exception {
        JSONArray orders = new JSONArray(Server.call("stub/orders?user=" + PHONE));
        return orders.getJSONObject(0);
    }

    @Test
    public void refundGoesToTheServerAndReturnsToTheOrderList() throws Exception {
        // 50.5 checks that a decimal amount below the paid 80 is stored unchanged.
        fill("50.5", "师傅没修好");
        Server.waitFor(() -> "申请退单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject o = serverOrder();
        assertEquals(orderNo, o.getString("no"));
        assertEquals("BACKING", o.getString("status"));
        assertEquals(50.5, o.getDouble("refundAmt"), 0.001);
        assertEquals("师傅没修好", o.getString("refundReason"));
        // Both the refund screen and the detail screen close, leaving the order list in front.
        assertTrue(recede.isFinishing() && detail.isFinishing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void badAmountOrEmptyReasonIsRefused() throws Exception {
        // Each fill targets one client-side check: an empty amount, then a non-numeric amount,
        // then a reason of only spaces, which must therefore be trimmed before the emptiness
        // check.
        fill("", "师傅没修好");
        assertEquals(recede.getString(R.string.recede_amount_context), ShadowToast.getTextOfLatestToast());
        fill("5元", "师傅没修好");
        assertEquals("请输入正确的退款金额", ShadowToast.getTextOfLatestToast());
        fill("50", "  ");
        assertEquals(recede.getString(R.string.recede_reason_context), ShadowToast.getTextOfLatestToast());
        // 81 passes the client checks but exceeds the order's 80, so the refusal comes from the
        // server answer, which the test waits for.
        fill("81", "师傅没修好");
        Server.waitFor(() -> "退款金额不能大于订单金额".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the stored status unchanged and the refund screen open.
        assertEquals("FINISHED", serverOrder().getString("status"));
        assertFalse(recede.isFinishing());
    }
}

/*
 * Tests the pay screen for an order whose work is done. @Before places an order for worker w001
 * and runs it through accept, start and finish with a labour cost of 120. openPay then goes from
 * the order detail to the pay screen and waits for that cost to arrive. The payment SDK classes
 * PayTask and IWXAPI are used through static switches (supported API level, paid flag, last
 * request) that the tests set and @After resets. Outcomes are checked on screen, by toasts and
 * finishing state, and on the server through serverOrder.
 */
package com.rentario.client;

import static com.rentario.client.OrderDetailActivityTest.openDetail;
import static com.rentario.client.OrderDetailActivityTest.serverOrder;
import static com.rentario.client.OrderListActivityTest.newOrder;
import static com.rentario.client.OrderListActivityTest.workDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.rentario.client.activity.OrderDetailActivity;
import com.rentario.client.activity.PayActivity;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: paying a finished job - labour cost from the server, totals, cash, balance, WeChat, Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    static final String PHONE = OrderListActivityTest.PHONE;
    /**
     * Set anew for each test; pay stays null in any test that never opens the pay screen.
     */
    String no;
    OrderDetailActivity detail;
    PayActivity pay;

    @Before
    public void finishedWork() {
        Server.resetAndLogin(PHONE);
        no = newOrder("修水管", "w001");
        workDone(no, "w001", "120");
    }

    @After
    public void standInsBack() {
        // Only tests that reached openPay have a screen to unregister.
        if (pay != null) {
            EventBus.getDefault().unregister(pay); // as its onDestroy does; EventBus outlives the test
        }
        // These switches are static and would carry over into the next test if they were not reset
        // here.
        IWXAPI.setSupportedApiLevel(0);
        IWXAPI.setPaid(false);
        PayTask.setPaid(false);
    }

    /** User centre (which loads the balance), order list, the unfinished order, its pay button. */
    void openPay() {
        // Opens the detail screen through OrderDetailActivityTest.openDetail, choosing the
        // not-finished tab.
        detail = openDetail(R.id.order_list_order_type_not_finish);
        detail.findViewById(R.id.order_detail_btn_pay).performClick();
        pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // A non-empty labour field means the server's cost has reached the screen.
        Server.waitFor(() -> text(R.id.pay_worker_hour_context).length() > 0);
    }

    String text(int id) {
        return OrderListActivityTest.text(pay, id);
    }

    /**
     * setText runs the screen's text watchers, so totals and error toasts can be asserted right
     * after.
     */
    void type(int id, String text) {
        ((EditText) pay.findViewById(id)).setText(text);
    }

    /**
     * Selects the pay method first; the pay button then acts on that choice.
     */
    void payWith(int payType) {
        pay.findViewById(payType).performClick();
        pay.findViewById(R.id.pay_pay).performClick();
    }

    @Test
    public void cashPaysTheLabourCostFromTheServerPlusMaterialCutToTwoDecimals() throws Exception {
        openPay();
        assertEquals(PHONE, text(R.id.pay_account_context));
        assertEquals("120", text(R.id.pay_worker_hour_context));
        assertEquals("120", text(R.id.pay_total_context));
        // Extra digits are cut, not rounded: 15.456 becomes 15.45, giving a total of 120 + 15.45 =
        // 135.45.
        type(R.id.pay_material_context, "15.456");
        assertEquals("只能输入两位小数", ShadowToast.getTextOfLatestToast());
        assertEquals("15.45", text(R.id.pay_material_context));
        assertEquals("135.45", text(R.id.pay_total_context));
        // 100.499 is cut to 100.49, giving a total of 100.49 + 15.45 = 115.94.
        type(R.id.pay_worker_hour_context, "100.499");
        assertEquals("100.49", text(R.id.pay_worker_hour_context));
        assertEquals("115.94", text(R.id.pay_total_context));

        payWith(R.id.pay_type_money_layout);
        Server.waitFor(() -> "支付提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Paying closes both the pay screen and the detail screen under it.
        assertTrue(pay.isFinishing() && detail.isFinishing());
        JSONObject o = serverOrder(no);
        assertEquals("CASH", o.getString("payType"));
        assertEquals(115.94, o.getDouble("amt"), 0.001);
        assertEquals(15.45, o.getDouble("materialCost"), 0.001);
        assertTrue(o.getBoolean("paid"));
        assertEquals("FINISHED", o.getString("status"));
    }

    @Test
    public void amountsAreCheckedBeforeAnythingIsSent() throws Exception {
        openPay();
        pay.findViewById(R.id.pay_type_money_layout).performClick();
        // Each case gives labour text, material text and the expected toast; two of the expected
        // messages come from string resources.
        String[][] cases = {{"", "0", pay.getString(R.string.pay_worker_hour_context)},
                {"12.", "0", "请输入正确的工时费"},
                {"12", "", pay.getString(R.string.pay_material_context)},
                {"12", "1.", "请输入正确的材料费"},
                {"0", "0", "支付金额不能小于0元"}};
        for (String[] c : cases) {
            type(R.id.pay_worker_hour_context, c[0]);
            type(R.id.pay_material_context, c[1]);
            pay.findViewById(R.id.pay_pay).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No payType on the server order shows that none of the refused cases were sent.
        assertFalse(serverOrder(no).has("payType"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void accountBalanceIsRefusedWhenTooLowAndDeductedWhenPaid() throws Exception {
        // The balance is set before the screen opens, so 100 is what it shows.
        Server.call("stub/balance?user=" + PHONE + "&amount=100");
        openPay();
        assertEquals("100.0", text(R.id.pay_balance_context));
        // A total of 120 + 0 is more than the balance of 100, so account payment is refused.
        type(R.id.pay_material_context, "0");
        payWith(R.id.pay_type_account_layout);
        assertEquals("余额小于支付总金额，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(serverOrder(no).has("payType"));

        // 80.5 + 9.5 = 90 fits within 100; the balance on screen, in ClientPrefs and on the server
        // becomes 10, and a PAY record of 90 is logged.
        type(R.id.pay_worker_hour_context, "80.5");
        type(R.id.pay_material_context, "9.5");
        pay.findViewById(R.id.pay_pay).performClick();
        Server.waitFor(() -> "支付提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.0", text(R.id.pay_balance_context));
        assertEquals(10f, ClientPrefs.getBalance(pay), 0.001f);
        JSONObject user = new JSONObject(Server.call("stub/user?phone=" + PHONE));
        assertEquals(10, user.getDouble("balance"), 0.001);
        JSONObject record = user.getJSONArray("records").getJSONObject(0);
        assertEquals("PAY", record.getString("operate"));
        assertEquals(90, record.getDouble("amt"), 0.001);
        assertEquals(no, record.getString("orderNo"));
        assertTrue(serverOrder(no).getBoolean("paid"));
    }

    @Test
    public void wechatNeedsASupportingVersionThenConfirmPrepaySendAndQueryAfterThePaymentEvent() throws Exception {
        openPay();
        type(R.id.pay_material_context, "5");
        // The total here is 120 + 5 = 125, the amount later checked on the server.
        payWith(R.id.pay_type_wx_layout);
        assertEquals("您的微信版本不支持支付功能", ShadowToast.getTextOfLatestToast());
        // At the default API level, no request reaches WeChat.
        assertNull(IWXAPI.getLastRequest());

        IWXAPI.setSupportedApiLevel(570425345);
        // The amount confirmation dialog must be accepted before anything is sent.
        OrderDetailActivityTest.confirm(pay, R.id.pay_pay, "金额提交后将不能修改\n是否继续？", R.id.dialog_ok);
        Server.waitFor(() -> IWXAPI.getLastRequest() != null);
        PayReq sent = IWXAPI.getLastRequest();
        JSONObject o = serverOrder(no);
        // The request carries the prepay id the server stored on the order.
        assertEquals(o.getString("prepayId"), sent.prepayId);
        assertEquals("Sign=WXPay", sent.packageValue);
        assertEquals("WEIXINPAY", o.getString("payType"));
        assertEquals(125, o.getDouble("amt"), 0.001);

        ShadowToast.reset();
        // WeChat answers without payment, so a failure toast appears; the answer screen closes
        // while the pay screen stays open.
        WXPayEntryActivity cancelled = wechatAnswer();
        Server.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cancelled.isFinishing() && !pay.isFinishing());

        IWXAPI.setPaid(true);
        OrderDetailActivityTest.confirm(pay, R.id.pay_pay, "金额提交后将不能修改\n是否继续？", R.id.dialog_ok);
        // A new request is detected by reference, as a different object from the first one sent.
        Server.waitFor(() -> IWXAPI.getLastRequest() != sent);
        // Marks the trade paid on the server before the answer arrives, so the check that follows
        // the answer finds it paid.
        Server.call("stub/pay?tradeNo=" + no);
        wechatAnswer();
        Server.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
    }

    /** The screen WeChat started with its answer, opened as the system does. */
    WXPayEntryActivity wechatAnswer() {
        // Read from the application's queue rather than from the pay screen's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
    }

    @Test
    public void alipaySubmitsTheCostAndFetchesParamsButTheWithheldKeySignsNothing() throws Exception {
        // The PayTask paid switch is turned on before paying with Alipay.
        PayTask.setPaid(true);
        openPay();
        type(R.id.pay_material_context, "0");
        pay.findViewById(R.id.pay_pay).performClick(); // Alipay is the preselected way
        Throwable thrown = null;
        try {
            // The condition never holds, so the wait ends only by throwing; the catch keeps
            // whatever was thrown while waiting.
            Server.waitFor(() -> false);
        } catch (Throwable t) {
            thrown = t;
        }
        Throwable cause = thrown;
        // Walks the cause chain until it reaches a NullPointerException, or ends at null.
        while (cause != null && !(cause instanceof NullPointerException)) {
            cause = cause.getCause();
        }
        // the signer gives null for the placeholder key; URLEncoder.encode(null) then throws on the main thread
        assertTrue(String.valueOf(thrown), cause != null);
        // Frame 2 of that exception must be startAlipay, which ties it to that method.
        assertEquals("startAlipay", cause.getStackTrace()[2].getMethodName());
        JSONObject o = serverOrder(no);
        assertEquals("ALIPAY", o.getString("payType"));
        // 120 labour + 0 material, stored as unpaid.
        assertEquals(120, o.getDouble("amt"), 0.001);
        assertFalse(o.getBoolean("paid"));
        String orderInfo = pay.buildOrderInfo("支付订单", "订单：" + no, "120.0"); // from the fetched params
        // The built order info starts with partner, seller and this order's trade number.
        assertTrue(orderInfo, orderInfo.startsWith("partner=\"2088000000000001\"&seller_id=\"pay@rentario.example\"&out_trade_no=\"" + no));
        assertNull(pay.sign(orderInfo));
        assertFalse(pay.isFinishing());
    }
}

/*
 * Drives OrderDetailActivity along the path a user takes: stored login, user centre, order list, a
 * status tab and the first row. Orders are created and moved through statuses with the server's
 * accept, start, finish and status calls and with helpers from OrderListActivityTest, and
 * serverOrder reads the stored order back to check what a button changed on the server. confirm
 * handles the shared confirm dialog. Each test checks which button groups an order status shows
 * and what each button starts or sends.
 */
package com.rentario.client;

import static com.rentario.client.OrderListActivityTest.newOrder;
import static com.rentario.client.OrderListActivityTest.rows;
import static com.rentario.client.OrderListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rentario.client.activity.ComplainActivity;
import com.rentario.client.activity.OrderDetailActivity;
import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.activity.PayActivity;
import com.rentario.client.activity.RecedeActivity;
import com.rentario.client.entity.ServiceOrder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: one order's status, the buttons it allows, cancel/delete after the confirm dialog, pay, refund, complain. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    static final String PHONE = OrderListActivityTest.PHONE;

    @Before
    public void login() {
        // Each test starts from an empty server with a stored session for the phone the order list
        // tests use.
        Server.resetAndLogin(PHONE);
    }

    /** The detail as the user opens it: user centre, order list, the tab, the order's row; its worker's info in. */
    static OrderDetailActivity openDetail(int tab) {
        OrderListActivity list = OrderListActivityTest.openFromUserCentre();
        // The appointment tab is already selected when the list opens, so it is not clicked again.
        if (tab != R.id.order_list_order_type_appointment) {
            list.findViewById(tab).performClick();
        }
        // Waits until the tab holds two rows, the count every tab reaches in these tests, then
        // opens row 0 with its view passed as the clicked view.
        Server.waitFor(() -> rows(list).getAdapter().getCount() == 2);
        rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Orders with a worker load the worker's info asynchronously; the wait ends when the
        // worker panel is hidden or its name is filled in.
        Server.waitFor(() -> !shown(detail, R.id.worker_info_fragment_layout)
                || !text(detail, R.id.worker_info_top_name).isEmpty());
        return detail;
    }

    static JSONObject serverOrder(String no) throws Exception {
        // The server returns all of the user's orders as a JSON array; the one with the given
        // number is returned, and an absent number fails the test.
        JSONArray orders = new JSONArray(Server.call("stub/orders?user=" + PHONE));
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("no").equals(no)) {
                return orders.getJSONObject(i);
            }
        }
        throw new AssertionError(no);
    }

    static boolean shown(OrderDetailActivity d, int id) { // visible
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the button, then the given button of the confirm dialog it opens. */
    static void confirm(Activity screen, int button, String question, int dialogButton) {
        screen.findViewById(button).performClick();
        // The latest dialog is the one this click opened; its content text has to match the
        // question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        dialog.findViewById(dialogButton).performClick();
        // Either dialog button must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitingOrderIsCanceledAndThenDeletedAfterTheConfirmDialog() throws Exception {
        // No worker is given, so the order waits for acceptance and shows no worker panel.
        String no = newOrder("换灯泡", null);
        OrderDetailActivity detail = openDetail(R.id.order_list_order_type_appointment);
        assertEquals(no, text(detail, R.id.order_list_item_order_id_context));
        assertEquals(detail.getString(R.string.order_status_WAITINGACCEPT), text(detail, R.id.order_detail_status));
        assertEquals("换灯泡", text(detail, R.id.order_detail_order_context));
        assertTrue(shown(detail, R.id.order_detail_btn_layout) && shown(detail, R.id.title_right));
        assertFalse(shown(detail, R.id.order_detail_btn_layout1) || shown(detail, R.id.order_detail_btn_delete)
                || shown(detail, R.id.worker_info_fragment_layout));

        // Dismissing with cancel leaves the server order untouched; only OK sends the cancel and
        // closes the screen.
        confirm(detail, R.id.order_detail_btn_cancel, "确定取消订单？", R.id.dialog_cancel);
        assertEquals("WAITINGACCEPT", serverOrder(no).getString("status"));
        confirm(detail, R.id.order_detail_btn_cancel, "确定取消订单？", R.id.dialog_ok);
        Server.waitFor(() -> "取消订单提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        assertEquals("CUSTOMERCANCEL", serverOrder(no).getString("status"));

        // The canceled order now lists under the cancel tab, where delete is the only action.
        OrderDetailActivity canceled = openDetail(R.id.order_list_order_type_cancel);
        assertEquals(canceled.getString(R.string.order_status_CUSTOMERCANCEL), text(canceled, R.id.order_detail_status));
        assertTrue(shown(canceled, R.id.order_detail_btn_delete));
        assertFalse(shown(canceled, R.id.order_detail_btn_layout) || shown(canceled, R.id.order_detail_btn_layout1)
                || shown(canceled, R.id.title_right));
        confirm(canceled, R.id.order_detail_btn_delete, "确定删除订单？", R.id.dialog_ok);
        Server.waitFor(() -> "删除订单提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(canceled.isFinishing());
        // Deleting flags the order on the server rather than removing it, so serverOrder still
        // finds it.
        assertTrue(serverOrder(no).getBoolean("deleted"));
    }

    @Test
    public void payOnlyAfterTheWorkIsDoneAndAStartedOrderCannotBeCanceled() throws Exception {
        String no = newOrder("修水管", "w001");
        // Accepted by w001; paying is refused while the work is not finished.
        Server.call("stub/accept?orderNo=" + no + "&workerId=w001");
        OrderDetailActivity detail = openDetail(R.id.order_list_order_type_not_finish);
        assertEquals(detail.getString(R.string.order_status_ACCEPTED), text(detail, R.id.order_detail_status));
        Server.waitFor(() -> text(detail, R.id.worker_info_top_name).contains("张建国"));
        detail.findViewById(R.id.order_detail_btn_pay).performClick();
        assertEquals("当前订单不可以支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Once the service has started, the cancel request is sent but refused by the server, so
        // the screen stays open and the status is unchanged.
        Server.call("stub/start?orderNo=" + no);
        // Clearing toasts keeps the wait below from matching an earlier toast.
        ShadowToast.reset();
        confirm(detail, R.id.order_detail_btn_cancel, "确定取消订单？", R.id.dialog_ok);
        Server.waitFor(() -> "服务已开始，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals("ACCEPTED", serverOrder(no).getString("status"));

        // Finishing with a labour cost makes the order payable; a fresh detail is opened so the
        // new status is read.
        Server.call("stub/finish?orderNo=" + no + "&laborCost=120");
        OrderDetailActivity done = openDetail(R.id.order_list_order_type_not_finish);
        done.findViewById(R.id.order_detail_btn_pay).performClick();
        Intent pay = shadowOf(done).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(no, ((ServiceOrder) pay.getSerializableExtra("ORDER_LIST_ENTITY")).getNo());
    }

    @Test
    public void finishedOrderOffersRefundAndComplaintAndABackingOrderNothing() {
        String no = newOrder("修门锁", "w003");
        // workDone assigns w003 and an amount of 50, after which the status is set to FINISHED
        // directly.
        OrderListActivityTest.workDone(no, "w003", "50");
        Server.call("stub/status?orderNo=" + no + "&status=FINISHED");
        OrderDetailActivity detail = openDetail(R.id.order_list_order_type_finish);
        assertEquals(detail.getString(R.string.order_status_FINISHED), text(detail, R.id.order_detail_status));
        assertEquals("50", text(detail, R.id.order_detail_amount_context));
        assertTrue(shown(detail, R.id.order_detail_btn_layout1) && shown(detail, R.id.title_right));
        assertFalse(shown(detail, R.id.order_detail_btn_layout) || shown(detail, R.id.order_detail_btn_delete));

        detail.findViewById(R.id.order_detail_btn_recede).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecedeActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(no, ((ServiceOrder) refund.getSerializableExtra("ORDER_LIST_ENTITY")).getNo());
        detail.findViewById(R.id.title_right).performClick();
        Intent complain = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals(no, ((ServiceOrder) complain.getSerializableExtra("ORDER_LIST_ENTITY")).getNo());
        // Built only to check the complaint screen sets up from this intent.
        Robolectric.buildActivity(ComplainActivity.class, complain).setup();

        // A BACKING order, listed under the receding tab, shows none of the actions.
        Server.call("stub/status?orderNo=" + no + "&status=BACKING");
        OrderDetailActivity backing = openDetail(R.id.order_list_order_type_receding);
        assertEquals(backing.getString(R.string.order_status_BACKING), text(backing, R.id.order_detail_status));
        assertFalse(shown(backing, R.id.order_detail_btn_layout) || shown(backing, R.id.order_detail_btn_layout1)
                || shown(backing, R.id.order_detail_btn_delete) || shown(backing, R.id.title_right));
    }
}

/*
 * Exercises the order list screen against the test server under Robolectric. Orders are placed
 * through the app's own ApiRequests.submitOrder, pushed through worker states with stub calls, and
 * then the list is opened the way a user reaches it, from the user centre. Each test starts from a
 * reset server logged in with one phone number (set in @Before). Rows are read from child views
 * only after rows() forces a layout. The static helpers newOrder, workDone and text are also
 * imported by PayActivityTest, so their behaviour is shared by both suites.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.activity.AppointWorkerActivity;
import com.rentario.client.activity.ClientSettingActivity;
import com.rentario.client.activity.EvaluationActivity;
import com.rentario.client.activity.OrderDetailActivity;
import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.JsonResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the order list opened from the user centre, tabs, paging, "order again" and "evaluate". */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * PayActivityTest reuses this number, so both suites log in as the same user.
     */
    static final String PHONE = "13800000015";

    /** Places an order for the worker through the app's own ApiRequests.submitOrder; returns its number. */
    static String newOrder(String description, String workerId) {
        // A one-element array lets the anonymous handler hand the order number back; the handler
        // runs later, so the method blocks in Server.waitFor until the slot is filled.
        final String[] no = new String[1];
        // Passing null for workerId leaves the order unassigned; in these tests such orders show
        // as waiting for acceptance in the first tab.
        ApiRequests.submitOrder(ClientApplication.getInstance(), "幸福路1号", null, "张三", PHONE, description, null,
                "REALTIME", false, true, workerId, new JsonResponseHandler() {
                    @Override
                    public void handleSuccess(String tag, JSONObject response) {
                        no[0] = response.optJSONObject("body").optString("orderNo");
                    }
                });
        Server.waitFor(() -> no[0] != null);
        return no[0];
    }

    /** The worker side: accepts, starts and finishes the order with the labour cost. */
    static void workDone(String orderNo, String workerId, String laborCost) {
        // The accept, start and finish calls are made in that order; laborCost is passed as text,
        // and PayActivityTest later reads "120" back in the pay screen's labour field.
        Server.call("stub/accept?orderNo=" + orderNo + "&workerId=" + workerId);
        Server.call("stub/start?orderNo=" + orderNo);
        Server.call("stub/finish?orderNo=" + orderNo + "&laborCost=" + laborCost);
    }

    /** The order list as the user opens it: user centre, then its order list button; both loads of the first tab in. */
    static OrderListActivity openFromUserCentre() {
        // Starting from the user centre means the list gets exactly the intent that button builds,
        // rather than one made by the test.
        ClientSettingActivity centre = AccountRechargeTest.userCentre();
        centre.findViewById(R.id.client_setting_order_list_image).performClick();
        // getNextStartedActivity removes the intent from the queue, so it cannot be picked up
        // again later.
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Only create() runs here, so that the data observer is in place before the later
        // lifecycle steps; a load finishing after that point is counted.
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, next).create();
        // Kept in an array so the anonymous observer can change it.
        int[] loads = {0};
        ((ListView) list.get().findViewById(R.id.order_list_detail_list)).getAdapter().registerDataSetObserver(
                new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        loads[0]++;
                    }
                });
        // The remaining lifecycle up to a resumed, visible, top activity, which is the state in
        // which the screen loads.
        list.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Waiting for exactly two changes keeps a later, slower first-tab load from arriving after
        // the helper has returned.
        Server.waitFor(() -> loads[0] == 2); // the first tab loads twice (its click in onCreate, then onStart)
        return list.get();
    }

    /** Lays the list out tall enough to show every row, as the user would scroll through it. */
    static PullToRefreshListView rows(Activity list) {
        PullToRefreshListView lv = list.findViewById(R.id.order_list_detail_list);
        // A 100000 px tall, 1080 px wide layout gives every row a child view, so getChildAt(i)
        // matches adapter position i while the first visible position is 0.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 100000);
        return lv;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view finds any view in the window, not only the content view.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Set by each test before orderCount() is called.
     */
    OrderListActivity list;

    @Before
    public void login() {
        Server.resetAndLogin(PHONE);
    }

    int orderCount() {
        // For example, 10 orders give an adapter count of 11.
        return rows(list).getAdapter().getCount() - 1; // without the loading row
    }

    @Test
    public void tabsShowTheirOrdersTenAPageAndAFinishedOrderOffersOrderAgainAndEvaluate() {
        // One finished order for worker w001 plus 11 waiting orders: one more than the 10-row page
        // the test expects.
        String finished = newOrder("修水管", "w001");
        workDone(finished, "w001", "80");
        // Sets the status to FINISHED directly after workDone, the status the finish tab is
        // checked against.
        Server.call("stub/status?orderNo=" + finished + "&status=FINISHED");
        for (int i = 1; i <= 11; i++) {
            newOrder("待接单 " + i, null);
        }

        list = openFromUserCentre();
        // The finished order is not counted here, so the first tab holds 10 of the 11 waiting
        // orders.
        Server.waitFor(() -> orderCount() == 10);
        PullToRefreshListView lv = rows(list);
        View first = lv.getChildAt(0);
        // The last order placed is at the top, so the list runs newest first.
        assertEquals("待接单 11", text(first, R.id.order_list_item_order_context));
        assertEquals(list.getString(R.string.order_status_WAITINGACCEPT), text(first, R.id.order_list_item_state));
        // A waiting order does not offer "order again".
        assertEquals(View.GONE, first.findViewById(R.id.order_list_item_again_single).getVisibility());

        // Pull up at the end: the 11th order is appended, then nothing more.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Idle scroll at the list's end asks for the next page; 10 + 1 gives 11.
        Server.waitFor(() -> orderCount() == 11);
        // Row 10 is the oldest order, which confirms newest-first order across pages.
        assertEquals("待接单 1", text(rows(list).getChildAt(10), R.id.order_list_item_order_context));
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second request with nothing left brings only the no-more-orders toast, and the count
        // stays 11.
        Server.waitFor(() -> "无更多的订单信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, orderCount());

        list.findViewById(R.id.order_list_order_type_finish).performClick();
        Server.waitFor(() -> orderCount() == 1);
        View row = rows(list).getChildAt(0);
        assertEquals(finished, text(row, R.id.order_list_item_order_id_context));
        assertEquals(list.getString(R.string.order_status_FINISHED), text(row, R.id.order_list_item_state));
        // The amount shown is the labour cost of 80 given to workDone.
        assertEquals("80", text(row, R.id.order_list_item_amount_context));

        row.findViewById(R.id.order_list_item_again_single).performClick();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it.
        Server.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(AppointWorkerActivity.class.getName(), again.getComponent().getClassName());
        // Builds the appoint screen from that intent to check that it shows the worker's name.
        AppointWorkerActivity appoint = Robolectric.buildActivity(AppointWorkerActivity.class, again).setup().get();
        assertEquals("w001", ((Worker) again.getSerializableExtra("workerEntity")).getWorkerId());
        assertTrue(text(appoint, R.id.worker_info_top_name).contains("张建国"));

        row.findViewById(R.id.order_list_item_evaluation).performClick();
        Server.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent evaluate = shadowOf(list).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(finished, ((ServiceOrder) evaluate.getSerializableExtra("OrderListEntity")).getNo());
        assertEquals("w001", ((Worker) evaluate.getSerializableExtra("workerMarkerEntity")).getWorkerId());
        // setup() here checks only that the evaluation screen can be built from that intent.
        Robolectric.buildActivity(EvaluationActivity.class, evaluate).setup();

        // No wait is used here, so the detail screen is expected to start within the click itself.
        rows(list).performItemClick(row, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(finished, ((ServiceOrder) detail.getSerializableExtra("ORDER_LIST_ENTITY")).getNo());
    }

    @Test
    public void eachFilterGetsItsOwnOrdersAndAnEmptyTabSaysSo() {
        // One order per status: accepted by worker w003, staff-cancelled, backing, and waiting.
        String accepted = newOrder("已接单", "w003");
        Server.call("stub/accept?orderNo=" + accepted + "&workerId=w003");
        String canceled = newOrder("取消的", null);
        Server.call("stub/status?orderNo=" + canceled + "&status=STAFFCANCEL");
        String backing = newOrder("退款中", null);
        Server.call("stub/status?orderNo=" + backing + "&status=BACKING");
        String waiting = newOrder("待接单", null);

        list = openFromUserCentre();
        // The default tab holds only the waiting order.
        Server.waitFor(() -> orderCount() == 1);
        assertEquals(waiting, text(rows(list).getChildAt(0), R.id.order_list_item_order_id_context));

        // Each entry pairs a tab button with the status string its single row must show; expected
        // holds the matching order numbers by index.
        int[][] tabs = {{R.id.order_list_order_type_not_finish, R.string.order_status_ACCEPTED},
                {R.id.order_list_order_type_cancel, R.string.order_status_STAFFCANCEL},
                {R.id.order_list_order_type_receding, R.string.order_status_BACKING}};
        String[] expected = {accepted, canceled, backing};
        for (int i = 0; i < tabs.length; i++) {
            list.findViewById(tabs[i][0]).performClick();
            Server.waitFor(() -> orderCount() == 1);
            View row = rows(list).getChildAt(0);
            assertEquals(expected[i], text(row, R.id.order_list_item_order_id_context));
            assertEquals(list.getString(tabs[i][1]), text(row, R.id.order_list_item_state));
            // Evaluation is hidden for each of these non-finished statuses.
            assertEquals(View.GONE, row.findViewById(R.id.order_list_item_evaluation).getVisibility());
        }

        list.findViewById(R.id.order_list_order_type_all).performClick();
        // The all tab shows all four orders together.
        Server.waitFor(() -> orderCount() == 4);

        // Clearing earlier toasts stops the wait below from matching an old message.
        ShadowToast.reset();
        list.findViewById(R.id.order_list_order_type_recede).performClick();
        Server.waitFor(() -> "暂无订单信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orderCount());
        // An empty tab starts no other screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}

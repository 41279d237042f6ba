/*
 * Robolectric tests for a worker's detail screen reached from the map's worker list, and for an
 * order placed for that worker. Before each test the map is opened at a point and the worker list
 * is waited for; the title button and a click on row 0 then open WorkerDetailActivity. shown
 * unwraps the comment list's adapter so counts exclude the header and footer rows. The first test
 * checks the worker's info, then comment paging by ten, and then an appointed order stored on the
 * stub with the worker id and specify set. The second test checks that an appointment without a
 * description is refused.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentario.client.activity.AppointWorkerActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.WorkerDetailActivity;

import org.json.JSONObject;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 8: an idle worker's detail from the map's worker list, its comments, and an order for that worker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // room for a few comment rows under the worker's info
public class WorkerDetailTest {
    /**
     * Orders placed in these tests are looked up on the stub by this number.
     */
    static final String PHONE = "13800000008";
    MainActivity main;
    WorkerDetailActivity detail;
    PullToRefreshListView comments;

    /** Map at worker w001 (idle, 12 reviews, nearest) -> list button -> its row. */
    @Before
    public void openDetail() {
        Server.resetAndLogin(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMapLongClick(new LatLng(39.9042, 116.4074));
        ListView workers = main.findViewById(R.id.main_worker_list);
        // The worker list is filled from a server answer, so the test waits for it before
        // clicking.
        Server.waitFor(() -> workers.getAdapter().getCount() > 0);
        main.findViewById(R.id.title_right).performClick();
        shadowOf(workers).performItemClick(0);
        detail = QuickServiceTest.open(main, WorkerDetailActivity.class);
        comments = detail.findViewById(R.id.worker_detail_comment_list);
    }

    ListAdapter shown() {
        // The pull-to-refresh list wraps the comment adapter in a HeaderViewListAdapter;
        // unwrapping it gives counts without the header or the loading row.
        return ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
    }

    String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void infoAndCommentsPagedByTenThenAnOrderForThisWorker() throws Exception {
        assertTrue(text(R.id.worker_info_top_name).startsWith("张建国"));
        // The worker's order count as shown on the info section.
        assertEquals("126", text(R.id.worker_info_order_context));
        assertEquals("河北保定", text(R.id.worker_info_native_context));

        // The first comment page holds ten items.
        Server.waitFor(() -> shown().getCount() == 10);
        TextView first = shown().getView(0, null, comments).findViewById(R.id.worker_comment_context);
        assertEquals("师傅很准时，活干得利索", first.getText().toString());

        comments.setSelection(comments.getCount() - 2); // the last comment; the loading row below it is not selectable
        // Lets the selection take effect before the scroll state is reported.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Reporting an idle scroll at the end of the list triggers the next page load; the count
        // then grows from 10 to 12, all 12 reviews.
        comments.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Server.waitFor(() -> shown().getCount() == 12);

        detail.findViewById(R.id.worker_detail_bottom_service).performClick();
        // The service button opens the appointment screen for this worker.
        AppointWorkerActivity appoint = QuickServiceTest.open(detail, AppointWorkerActivity.class);
        ((EditText) appoint.findViewById(R.id.appoint_worker_description_context)).setText("空调不制冷");
        appoint.findViewById(R.id.appoint_worker_bottom_order_now).performClick();
        Server.waitFor(appoint::isFinishing);
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
        // Detail closes along with the appointment screen once the order succeeds.
        assertTrue(detail.isFinishing());

        JSONObject o = QuickServiceTest.orders(PHONE).getJSONObject(0);
        assertEquals("REALTIME", o.getString("orderType"));
        // An appointed order carries the worker id and specify set to true, unlike the quick
        // order.
        assertEquals("w001", o.getString("workerId"));
        assertTrue(o.getBoolean("specify"));
        assertEquals("空调不制冷", o.getString("description"));
    }

    @Test
    public void appointWithoutDescriptionIsRefused() throws Exception {
        detail.findViewById(R.id.worker_detail_bottom_service).performClick();
        AppointWorkerActivity appoint = QuickServiceTest.open(detail, AppointWorkerActivity.class);
        // The appointment screen shows the same worker as the detail screen.
        assertTrue(((TextView) appoint.findViewById(R.id.worker_info_top_name)).getText().toString().startsWith("张建国"));
        appoint.findViewById(R.id.appoint_worker_bottom_order_now).performClick();
        // With no description the order is refused by the same toast resource the quick order
        // uses, and nothing is stored on the stub.
        assertEquals(appoint.getString(R.string.appoint_worker_description_context), ShadowToast.getTextOfLatestToast());
        assertEquals(0, QuickServiceTest.orders(PHONE).length());
    }
}

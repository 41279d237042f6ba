/*
 * Robolectric tests for the quick order placed from the map screen. Each test first resets the
 * stub server, logs a fresh phone in, opens MainActivity and long-clicks a map point. pickService
 * then drives a map button through the service pick and small-type screens into the target screen.
 * Screens are chained by open, which takes the intent the previous activity started, checks its
 * target class and builds that activity from a parcelled copy. Results are checked on the UI
 * through toasts and finishing activities, and on the server through orders, which reads back the
 * stub's stored orders for the phone.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.model.LatLng;
import com.rentario.client.activity.ExactSearchActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.QuickServiceActivity;
import com.rentario.client.activity.ServiceSmallTypeActivity;
import com.rentario.client.activity.UploadMaterialActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a quick order from the service pick (QUICK mode) of the map screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickServiceTest {
    /**
     * Orders are looked up on the stub by this number, so orders(PHONE) reads back what this class
     * placed.
     */
    static final String PHONE = "13800000006";
    MainActivity main;

    /**
     * Runs before each test. The long click sets the map point, and the first test reads its
     * latitude 39.9042 back from the stored order, to within 1e-4.
     */
    @Before
    public void login() {
        Server.resetAndLogin(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMapLongClick(new LatLng(39.9042, 116.4074));
    }

    /** The intent as the system hands it over: parcelled, so extras arrive as copies. */
    static Intent sent(Intent intent) {
        // Writing the intent to a parcel and reading it back turns the extras into fresh objects,
        // as on a device. setDataPosition(0) rewinds the parcel before it is read, and recycle is
        // called only after the copy exists.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Builds the screen that the previous one started, checking that it is the expected one. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be opened only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, sent(next)).setup().get();
    }

    /** Map button -> service pick: repair, its first item, two small types -> next. */
    static ExactSearchActivity pick;

    /**
     * Takes the first row of the second-type list and the first two small types, then presses the
     * pick screen's bottom button, which must start cls.
     */
    static <T extends Activity> T pickService(MainActivity main, int button, Class<T> cls) {
        main.findViewById(button).performClick();
        pick = open(main, ExactSearchActivity.class);
        ListView second = pick.findViewById(R.id.service_second_type_list_view);
        // The list is filled from an HTTP answer delivered on the main looper, so the test waits
        // while pumping the looper.
        Server.waitFor(() -> second.getAdapter().getCount() > 0);
        shadowOf(second).performItemClick(0);
        ServiceSmallTypeActivity small = open(pick, ServiceSmallTypeActivity.class);
        ListView smallList = small.findViewById(R.id.service_small_type_list_view);
        shadowOf(smallList).performItemClick(0);
        // Selecting rows 0 and 1 yields the item numbers 10101 and 10102 and the two small-type
        // names that the first test expects in the prefilled description.
        shadowOf(smallList).performItemClick(1);
        // The back key makes the small-type screen set its result. The shadow does not deliver
        // that result, so the next statement hands it to pick by hand, together with the request
        // intent pick started for a result.
        small.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent,
                shadowOf(small).getResultCode(), sent(shadowOf(small).getResultIntent()));
        pick.findViewById(R.id.exact_search_bottom_search).performClick();
        return open(pick, cls);
    }

    static JSONArray orders(String phone) throws Exception {
        // Index 0 of the returned array is taken as the order just placed; after the reset an
        // empty array means no order reached the server.
        return new JSONArray(Server.call("stub/orders?user=" + phone));
    }

    @Test
    public void pickedServiceIsPrefilledAndTheOrderTakesTheUserBackToTheMap() throws Exception {
        QuickServiceActivity quick = pickService(main, R.id.main_btn_service_now, QuickServiceActivity.class);
        EditText description = quick.findViewById(R.id.quick_service_description_context);
        // The prefill joins the picked big type and both small-type names, separated by spaces.
        assertEquals("维修 水管漏水 电路故障", description.getText().toString());

        description.setText("厨房水管漏水");
        quick.findViewById(R.id.quick_service_order_now).performClick();
        // The order is sent asynchronously, so the test pumps the looper until the quick screen
        // finishes after the server's answer.
        Server.waitFor(quick::isFinishing);
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
        JSONObject order = orders(PHONE).getJSONObject(0);
        assertEquals("REALTIME", order.getString("orderType"));
        assertEquals("厨房水管漏水", order.getString("description"));
        assertEquals("101", order.getString("itemNo"));
        // itemNo holds the big type and itemNos the two selected small types, in click order.
        assertEquals("[\"10101\",\"10102\"]", order.getJSONArray("itemNos").toString());
        assertEquals(39.9042, order.getDouble("latitude"), 1e-4);
        assertEquals("WAITINGACCEPT", order.getString("status"));
        // No material was uploaded in this flow, so the order carries an empty photo list.
        assertEquals(0, order.getJSONArray("photos").length());
        // MainActivity stays open while the pick screen has finished, so the user lands back on
        // the map.
        assertFalse(main.isFinishing());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void emptyDescriptionIsRefusedAndMaterialIsOptional() throws Exception {
        QuickServiceActivity quick = pickService(main, R.id.main_btn_service_now, QuickServiceActivity.class);
        ((EditText) quick.findViewById(R.id.quick_service_description_context)).setText("");
        quick.findViewById(R.id.quick_service_order_now).performClick();
        // The empty description is refused before any request is sent, which the check for zero
        // stored orders confirms.
        assertEquals(quick.getString(R.string.appoint_worker_description_context), ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders(PHONE).length());

        quick.findViewById(R.id.quick_service_upload_material).performClick();
        Intent upload = shadowOf(quick).getNextStartedActivity();
        assertEquals(UploadMaterialActivity.class.getName(), upload.getComponent().getClassName());
        // The default is true, so this assert passes only if the extra is actually present and
        // false.
        assertFalse(upload.getBooleanExtra("UPLOAD_MATERIAL", true));
    }
}

/*
 * Sends the push service's broadcasts to the app's package and checks how the receiver handles
 * them. It saves the bind result, turns order messages into a notification and an in-app
 * broadcast, and reports tag and unbind results. Each test starts logged in, with the receiver's
 * log history emptied. message wraps JSON text as a message broadcast, method builds a
 * method-result broadcast with an error code and request id r1, and newOrderFor places a real-time
 * order for one worker through the app's request and returns its order number.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.activity.WorkerDetailActivity;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 23: the push receiver: bind result, order messages, tag and unbind callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ClientPushMessageReceiverTest {
    static final String PHONE = AccountRechargeTest.PHONE;
    Application app;
    ShadowNotificationManager notifications;

    @Before
    public void login() {
        Server.resetAndLogin(PHONE);
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The history is emptied so the unbind test can match the whole log from its first entry.
        ClientPrefs.logHistory = "";
    }

    /** What the push service hands the app's package. */
    void push(Intent intent) {
        // Aiming the intent at the package lets the app's receiver get it, and idling the looper
        // runs onReceive before the test looks at the result.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    void message(String json) {
        push(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, json));
    }

    Intent method(String name, int errorCode) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_METHOD, name)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, errorCode).putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, "r1");
    }

    static String newOrderFor(String workerId) {
        final String[] no = new String[1];
        // Most optional fields are null, and the worker id decides who gets the order; the number
        // from body.orderNo is returned once the answer arrives.
        ApiRequests.submitOrder(RuntimeEnvironment.getApplication(), "东城区", null, null, null, "水管漏水", null, "REALTIME",
                false, true, workerId, new JsonResponseHandler() {
                    @Override
                    public void handleSuccess(String tag, JSONObject response) {
                        no[0] = response.optJSONObject("body").optString("orderNo");
                    }
                });
        Server.waitFor(() -> no[0] != null);
        return no[0];
    }

    @Test
    public void bindIsSavedAndAnAcceptedOrderReloadsTheMapsWorkersAndNotifies() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the main screen has already saved both the channel id and the user id of the
        // bind.
        String channel = ClientPrefs.getBindChannelId(app);
        assertTrue(channel.length() > 0 && ClientPrefs.getBindUserId(app).length() > 0);

        main.findViewById(R.id.main_address_layout).performClick();
        // Hands the main screen a picked place as the address picker's answer, and the worker list
        // for that place then loads six rows.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 100,
                new Intent().putExtra("geoLat", 39.9042).putExtra("geoLng", 116.4074).putExtra("geoAddress", "东城区"));
        ListView workers = main.findViewById(R.id.main_worker_list);
        Server.waitFor(() -> workers.getAdapter().getCount() == 6);
        main.onItemClick(workers, null, 0, 0);
        // Before any order, tapping the first worker opens its detail screen.
        assertEquals(WorkerDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String orderNo = newOrderFor("w001");
        // The order carries the saved push channel, so the server can reach this device.
        assertTrue(Server.call("stub/orders?user=" + PHONE).contains("\"baiduChannelId\":\"" + channel + "\""));
        // The order is marked accepted on the server before its push message arrives.
        Server.call("stub/accept?orderNo=" + orderNo + "&workerId=w001");
        boolean[] reloaded = new boolean[1];
        // The list being invalidated is taken as the sign that the workers were reloaded after the
        // push.
        workers.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                reloaded[0] = true;
            }
        });
        // B001 is the accepted message: it reloads the workers, and a tap on the first worker then
        // gives the busy toast instead of its detail.
        message("{\"pushCode\":\"B001\",\"orderNo\":\"" + orderNo + "\",\"workerId\":\"w001\"}");
        Server.waitFor(() -> reloaded[0]);
        main.onItemClick(workers, null, 0, 0);
        assertEquals("师傅工作中！", ShadowToast.getTextOfLatestToast());

        // Every order notification uses id 100, so each new one replaces the last and only the
        // latest can be read.
        Notification n = notifications.getNotification(100);
        assertEquals("接单消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单：" + orderNo + "，已经被师傅：w001 接单", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the order list.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void onlyTheThreeOrderCodesBroadcastAndNotify() {
        int[] broadcasts = new int[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("BROADCAST_ACTION_ORDER_MESSAGE"));
        // B002 and B003 each post a notification and one in-app broadcast, which the receiver
        // registered above counts.
        message("{\"pushCode\":\"B002\"}");
        assertEquals("师傅忙碌中，请重新下单", notifications.getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        message("{\"pushCode\":\"B003\",\"orderNo\":\"N1\"}");
        assertEquals("结束施工消息", notifications.getNotification(100).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单：N1，已经施工结束", notifications.getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, broadcasts[0]);

        // An unknown code and text that is not JSON change neither the count nor the last
        // notification.
        message("{\"pushCode\":\"B009\",\"orderNo\":\"N2\"}");
        message("not json");
        assertEquals(2, broadcasts[0]);
        assertEquals("结束施工消息", notifications.getNotification(100).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void failedBindIsNotSavedAndTagAndUnbindResultsAreLogged() {
        push(method(PushMessageReceiver.METHOD_BIND, 30607).putExtra(PushMessageReceiver.EXTRA_USER_ID, "u1")
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, "c1"));
        // A nonzero error code leaves the bind unsaved, so the channel id reads as "".
        assertEquals("", ClientPrefs.getBindChannelId(app));

        push(method(PushMessageReceiver.METHOD_SET_TAGS, 0)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<>(Arrays.asList("vip")))
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<>()));
        // The set-tags result is shown by starting the main screen with the text in the
        // message_string extra.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("onSetTags errorCode=0 sucessTags=[vip] failTags=[] requestId=r1", shown.getStringExtra("message_string"));

        push(method(PushMessageReceiver.METHOD_UNBIND, 0));
        // Each logged result starts with three two-digit fields and a colon, and results are
        // separated by a newline, so the history holds the tag line and then the unbind line.
        assertTrue(ClientPrefs.logHistory.matches("(?s)\\d\\d-\\d\\d-\\d\\d: onSetTags .*\n\\d\\d-\\d\\d-\\d\\d: onUnbind errorCode=0 requestId = r1"));
    }
}

/*
 * Exercises the home map screen. openMainByLogin reaches it through the whole login flow, while
 * openMainAt stores a session with Server.resetAndLogin, starts MainActivity directly, hands it a
 * location and waits until the worker list adapter reports invalidation. Private state (aMap,
 * markers, workers) is read by reflection through field, and the screen's location listener is
 * built reflectively, so tests can play the role of AMap's location service. Tests then drive long
 * presses, marker taps, activity results, broadcasts and back presses, polling the server-backed
 * worker list with Server.waitFor.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentario.client.activity.LaunchActivity;
import com.rentario.client.activity.LoginActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.WorkerDetailActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.ClientPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 3: the home map - location, long press, picked address, worker markers and list, back, push, order broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PHONE = "13800000003";
    /**
     * Near this point the server answers six workers; near 31.23, 121.47 it answers none, which
     * the later tests rely on.
     */
    static final double LAT = 39.9042, LNG = 116.4074;
    Application app;
    MainActivity main;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Location and phone-state permissions are granted before any screen is built, so
        // permission checks in the screens pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Logs in through LoginActivity, as the user does, and opens the map it starts. */
    static MainActivity openMainByLogin(String phone) {
        Server.start();
        Server.call("stub/reset");
        ClientPrefs.setFirstLogin(RuntimeEnvironment.getApplication(), false);
        Intent next = shadowOf(Robolectric.buildActivity(LaunchActivity.class).create().get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_name_context)).setText(phone);
        login.findViewById(R.id.login_btn_verify).performClick();
        // Waits until the server has issued a code before reading it, as the code request is
        // asynchronous.
        Server.waitFor(() -> Server.has("stub/code?phone=" + phone));
        ((EditText) login.findViewById(R.id.login_verify_context)).setText(Server.call("stub/code?phone=" + phone));
        login.findViewById(R.id.login_btn_login).performClick();
        Server.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The map is built from the intent login started, so it receives the same extras as in
        // real use.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Opens the map with a session already saved (the intent LoginActivity starts), gives it a location fix and
     * waits for the workers' answer. */
    static MainActivity openMainAt(String phone, double lat, double lng, String address) {
        // Clears server state and stores a session without going through the login screen.
        Server.resetAndLogin(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        boolean[] answered = {false};
        ((ListView) main.findViewById(R.id.main_worker_list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                answered[0] = true;
            }
        });
        fix(main, lat, lng, address);
        Server.waitFor(() -> answered[0]);
        return main;
    }

    /** Hands an AMap fix to the listener the screen uses (MainLocationListener). */
    static void fix(MainActivity main, double lat, double lng, String address) {
        AMapLocation loc = new AMapLocation("gps");
        // Error code 0 is taken as success by the listener; the failure case later uses 12.
        loc.setErrorCode(0);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAddress(address);
        // The city code travels on to the address picker, which ManualLocationActivityTest checks
        // as the cityCode extra.
        loc.setCityCode("010");
        locationListener(main).onLocationChanged(loc);
    }

    static AMapLocationListener locationListener(MainActivity main) {
        try {
            // The listener class cannot be referenced from here, so it is loaded by name and its
            // MainActivity constructor opened; each call builds a new listener bound to the same
            // activity.
            Constructor<?> c = Class.forName("com.rentario.client.activity.MainLocationListener").getDeclaredConstructor(MainActivity.class);
            c.setAccessible(true);
            return (AMapLocationListener) c.newInstance(main);
        } catch (Exception e) {
            // Reflection failures become assertion errors so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(MainActivity main, String name) {
        try {
            Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(main);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<Worker> workers(MainActivity main) {
        return field(main, "workers");
    }

    /**
     * Worker markers carry their Worker as the marker object while the position pin carries null
     * and is skipped; six workers plus the pin give a list of six.
     */
    static List<Worker> workerMarkers(MainActivity main) {
        List<Worker> out = new ArrayList<Worker>();
        for (Marker m : MainActivityTest.<List<Marker>>field(main, "markers")) {
            if (m.getObject() != null) {
                out.add((Worker) m.getObject());
            }
        }
        return out;
    }

    static Marker lastMarker(MainActivity main) {
        // The pin is expected to be the marker added last; an empty list would throw
        // IndexOutOfBoundsException.
        List<Marker> markers = field(main, "markers");
        return markers.get(markers.size() - 1);
    }

    /** The map is centred on the point and shows the screen's pin there (a marker with no worker). */
    static void centredAndPinned(MainActivity main, double lat, double lng) {
        AMap map = field(main, "aMap");
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(lng, map.getCameraPosition().target.longitude, 1e-4);
        List<Marker> shown = map.getMapScreenMarkers();
        boolean pinned = false;
        for (Marker m : MainActivityTest.<List<Marker>>field(main, "markers")) {
            // Exact equality is used because the pin is placed with the very doubles passed in;
            // the marker must also be among those shown on screen.
            pinned |= shown.contains(m) && m.getObject() == null
                    && m.getPosition().latitude == lat && m.getPosition().longitude == lng;
        }
        assertTrue(pinned);
    }

    /**
     * Returns the first worker whose idle flag matches, used to pick one busy and one idle row.
     */
    static int indexOf(List<Worker> list, boolean idle) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIdle() == idle) {
                return i;
            }
        }
        throw new AssertionError("no worker with idle=" + idle);
    }

    @Test
    public void aFixPinsSavesAndShowsNearbyWorkersWithPhotosOnMapAndInList() {
        main = openMainByLogin(PHONE);
        // Logging in starts the push service with the configured key and installs notification
        // builder 1.
        assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.getStartedApiKey());
        assertNotNull(PushManager.getNotificationBuilder(1));

        fix(main, LAT, LNG, "北京市东城区天安门");
        assertEquals("北京市东城区天安门", ((TextView) main.findViewById(R.id.main_address_text)).getText().toString());
        // The pin is added at once, before any server answer, and the location and address are
        // saved to preferences.
        assertTrue(lastMarker(main).getObject() == null && lastMarker(main).getPosition().latitude == LAT);
        assertEquals(LAT, ClientPrefs.getLocation(main).latitude, 1e-4);
        assertEquals(LNG, ClientPrefs.getLocation(main).longitude, 1e-4);
        assertEquals("北京市东城区天安门", ClientPrefs.getGeoAddress(main));

        Server.waitFor(() -> workerMarkers(main).size() == 6);
        centredAndPinned(main, LAT, LNG);
        // Universal Image Loader memory cache keys are the URL plus an underscore and size, so
        // each photo URL followed by "_" shows the photo was loaded.
        String cached = ImageLoader.getInstance().getMemoryCache().keys().toString();
        for (Worker w : workerMarkers(main)) {
            assertTrue(w.getPhotoUrl(), w.getPhotoUrl().startsWith(Server.BASE + "photos/") && cached.contains(w.getPhotoUrl() + "_"));
        }

        ListView list = main.findViewById(R.id.main_worker_list);
        // The list starts hidden; title_right toggles it open and closed.
        assertEquals(View.GONE, list.getVisibility());
        main.findViewById(R.id.title_right).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(6, list.getAdapter().getCount());

        int busy = indexOf(workers(main), false);
        // A busy worker only gets a toast; an idle one opens its detail with the Worker under the
        // workerEntity extra.
        list.performItemClick(null, busy, busy);
        assertEquals("师傅工作中！", ShadowToast.getTextOfLatestToast());
        int idle = indexOf(workers(main), true);
        list.performItemClick(null, idle, idle);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(workers(main).get(idle).getWorkerId(), ((Worker) detail.getSerializableExtra("workerEntity")).getWorkerId());

        main.findViewById(R.id.title_right).performClick();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void markerTapOpensIdleWorkerOnlyAndThePinIsIgnored() {
        main = openMainAt(PHONE, LAT, LNG, "天安门");
        Server.waitFor(() -> workerMarkers(main).size() == 6);
        // Every marker is tapped once, the pin included, which must start nothing.
        for (Marker m : MainActivityTest.<List<Marker>>field(main, "markers")) {
            Worker w = (Worker) m.getObject();
            main.onMarkerClick(m);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (w == null) {
                assertNull(next);
            } else if (w.isIdle()) {
                assertEquals(w.getWorkerId(), ((Worker) next.getSerializableExtra("workerEntity")).getWorkerId());
            } else {
                assertTrue(next == null && "师傅工作中！".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    @Test
    public void longPressMovesKeepingTheAddressAndAFarPointHasNoWorkers() {
        main = openMainAt(PHONE, LAT, LNG, "天安门");
        Server.waitFor(() -> workerMarkers(main).size() == 6);
        // Long press on a point with no workers: the pin moves and the location is saved, but the
        // address text is kept.
        main.onMapLongClick(new LatLng(31.23, 121.47));
        assertEquals(31.23, lastMarker(main).getPosition().latitude, 1e-6);
        assertEquals(31.23, ClientPrefs.getLocation(main).latitude, 1e-4);
        assertEquals("天安门", ((TextView) main.findViewById(R.id.main_address_text)).getText().toString());
        // The earlier workers have to be cleared even though the new answer is empty.
        Server.waitFor(() -> workers(main).isEmpty());
        assertTrue(workerMarkers(main).isEmpty());
        centredAndPinned(main, 31.23, 121.47);

        main.findViewById(R.id.title_right).performClick();
        // With no workers, opening the list only shows a toast.
        assertEquals("暂无师傅信息！", ShadowToast.getTextOfLatestToast());

        AMapLocation failed = new AMapLocation("gps");
        // A non-zero code is treated as failure: the toast starts with the prefix and the error
        // info, and the saved location stays as it was.
        failed.setErrorCode(12);
        failed.setErrorInfo("缺少定位权限");
        locationListener(main).onLocationChanged(failed);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败：缺少定位权限"));
        assertEquals(31.23, ClientPrefs.getLocation(main).latitude, 1e-4);
    }

    @Test
    public void serviceFilterAndOrderBroadcastReloadAndAPickedAddressMovesThere() throws Exception {
        main = openMainAt(PHONE, LAT, LNG, "天安门");
        Server.waitFor(() -> workers(main).size() == 6);
        main.findViewById(R.id.main_btn_exact_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // org.json accepts the single-quoted keys; this category is returned as the search
        // screen's result with request code 103 under SERVICE_ENTITY, and the server narrows the
        // answer to one worker.
        CategoryNode lock = new CategoryNode(new JSONObject(
                "{itemNo:'402',itemName:'开锁',itemDetail:'',leaf:false,parentId:'4',children:[]}"));
        shadowOf(main).receiveResult(search, 103, new Intent().putExtra("SERVICE_ENTITY", lock));
        Server.waitFor(() -> workers(main).size() == 1);
        assertEquals("王海", workers(main).get(0).getWorkerName());

        // The order broadcast makes the screen reload, and the answer is back to six workers.
        main.sendBroadcast(new Intent("BROADCAST_ACTION_ORDER_MESSAGE"));
        Server.waitFor(() -> workers(main).size() == 6);

        main.findViewById(R.id.main_address_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Intent data = new Intent().putExtra("geoLat", 31.23).putExtra("geoLng", 121.47).putExtra("geoAddress", "上海人民广场");
        // Request code 100 with geoLat, geoLng and geoAddress is the address-picker result; the
        // screen moves the pin there and saves the address.
        shadowOf(main).receiveResult(pick, 100, data);
        assertEquals("上海人民广场", ((TextView) main.findViewById(R.id.main_address_text)).getText().toString());
        assertEquals("上海人民广场", ClientPrefs.getGeoAddress(main));
        assertEquals(121.47, lastMarker(main).getPosition().longitude, 1e-6);
        Server.waitFor(() -> workers(main).isEmpty());
        centredAndPinned(main, 31.23, 121.47);
    }

    @Test
    public void backClosesTheListThenExitsOnTheSecondPressOnly() {
        main = openMainAt(PHONE, LAT, LNG, "天安门");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ListView list = main.findViewById(R.id.main_worker_list);
        main.findViewById(R.id.title_right).performClick();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}

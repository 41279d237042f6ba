package com.rentario.client;

import android.app.Activity;
import android.app.Instrumentation;

import com.loopj.android.http.AsyncHttpClient;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.HttpHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as the tests run it (robolectric.properties). Robolectric terminates it when a test ends;
 * the test's requests still on their way are then let in, and the maps still open are destroyed, so
 * that neither an answer nor a map's tile thread posts into the next test's start.
 */
public class TestClientApplication extends ClientApplication {
    /**
     * Holds only MainActivity instances, the screens that hold a map.
     */
    private final List<Activity> maps = new ArrayList<>();

    @Override
    public void addActivity(Activity activity) {
        super.addActivity(activity);
        if (activity instanceof MainActivity) {
            maps.add(activity);
        }
    }

    @Override
    public void removeActivity(Activity activity) {
        super.removeActivity(activity);
        maps.remove(activity);
    }

    @Override
    public void onTerminate() {
        try {
            // Reads the private static client field by reflection to reach its request thread
            // pool.
            Field client = HttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
            long end = System.currentTimeMillis() + 10000;
            // Waits at most 10 s. Requests still running after that are left alone and raise no
            // error.
            while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        // Iterates over a copy, because removeActivity edits the list during destroy.
        for (Activity map : new ArrayList<>(maps)) {
            new Instrumentation().callActivityOnDestroy(map);
        }
        // The base teardown runs last, after requests have drained and maps are destroyed.
        super.onTerminate();
    }
}

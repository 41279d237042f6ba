// Stands in for Baidu Push's com.baidu.android.pushservice.PushManager (not served). startWork records the
// API key and answers with a bind result broadcast (ACTION_RECEIVE, METHOD_BIND, error code 0) to the app's
// own package, as the push service would; setNotificationBuilder records the builder under its id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushManager {
    private static final Random random = new Random();
    /** This device's ids, made once per process. */
    private static final String userId = Long.toString(random.nextLong() & Long.MAX_VALUE);
    private static final String channelId = Long.toString(random.nextLong() & Long.MAX_VALUE);

    private static String apiKey;
    private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE));
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    public static void setNotificationBuilder(Context context, int notificationBuilderId, CustomPushNotificationBuilder builder) {
        builders.put(notificationBuilderId, builder);
    }

    /** The API key of the last startWork, or null if it was never called. */
    public static String getStartedApiKey() {
        return apiKey;
    }

    /** The builder recorded under the id, or null. */
    public static CustomPushNotificationBuilder getNotificationBuilder(int notificationBuilderId) {
        return builders.get(notificationBuilderId);
    }
}

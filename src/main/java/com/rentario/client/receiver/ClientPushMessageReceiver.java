/*
 * Receives the Baidu push service callbacks for the client app. Pass-through messages go from
 * onMessage to handlePushPayload, which parses the JSON body. For three known push codes, it sends
 * a broadcast with a fixed action and posts a notification that opens the order list. The tag and
 * unbind callbacks add a timestamped line to the shared static ClientPrefs.logHistory and then
 * start MainActivity with the text. onBind saves the channel and user ids in ClientPrefs and marks
 * the binding as not yet uploaded.
 */
package com.rentario.client.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.rentario.client.R;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind用来处理绑定结果；
 * onMessage用来接收服务器透传的消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是解绑定的回调
 */
public class ClientPushMessageReceiver extends PushMessageReceiver {
    /**
     * Shared logger; in this class only onBind writes to it.
     */
    private Logger logger = Logger.getInstance();

    private MainActivity mainActivity = new MainActivity();

    /**
     * 把消息显示在日志列表
     *
     * @param context
     * @param message 内容
     */
    private void appendAndShowLog(Context context, String message) {
        // Each entry is appended to the process-wide static history, one entry per line. An empty
        // history gets no leading newline, so a first entry at 12:30:05 is stored as "12-30-05:
        // text" and later entries start with "\n".
        Log.d(TAG, "updateContent");
        String logText = "" + ClientPrefs.logHistory;
        if (!logText.equals("")) {
            logText += "\n";
        }
        // The time pattern uses hyphens, not colons, and has no date part, so entries from
        // different days cannot be told apart.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date()) + ": ";
        ClientPrefs.logHistory = logText + message;
        // 显示到界面上去
        Intent intent = new Intent();
        intent.putExtra("message_string", message);
        intent.setClass(context.getApplicationContext(), MainActivity.class);
        // The activity is started from the application context, not from an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Expects message to be a JSON object. Empty or null text is skipped. Text that is not valid
     * JSON has its stack trace printed and is dropped. A pushCode that is absent or unknown
     * produces no broadcast and no notification. customContentString is not read here.
     */
    private void handlePushPayload(Context context, String message, String customContentString) {
        if (!TextUtils.isEmpty(message)) {
            String pushCode = null;
            String orderNo = null;
            String orderType = null;
            String workerId = null;
            JSONObject payloadJson;
            try {
                payloadJson = new JSONObject(message);
                // isNull is true both for a missing key and for a JSON null, so getString runs
                // only when a value is present and cannot throw for a missing key.
                if (!payloadJson.isNull("pushCode")) {
                    pushCode = payloadJson.getString("pushCode");
                }
                if (!payloadJson.isNull("orderNo")) {
                    orderNo = payloadJson.getString("orderNo");
                }
                if (!payloadJson.isNull("orderType")) {
                    orderType = payloadJson.getString("orderType");
                }
                if (!payloadJson.isNull("workerId")) {
                    workerId = payloadJson.getString("workerId");
                }
                // 接收到的通知要设置通知栏内容，发送广播
                if (pushCode != null && "B001".equals(pushCode)) {
                    broadcastOrderMessage(context, "接单消息", "您的订单：" + orderNo + "，已经被师傅：" + workerId + " 接单", message);
                } else if (pushCode != null && "B002".equals(pushCode)) {
                    broadcastOrderMessage(context, "拒单消息", "师傅忙碌中，请重新下单", message);
                } else if (pushCode != null && "B003".equals(pushCode)) {
                    broadcastOrderMessage(context, "结束施工消息", "您的订单：" + orderNo + "，已经施工结束", message);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * 收到透传消息。
     *
     * @param context             上下文
     * @param message             消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Logs the raw payload and the custom content before handing the payload to the parser.
        String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        handlePushPayload(context, message, customContentString);
    }

    /**
     * Notifications that arrive while the app is running trigger no action here.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {

    }

    /**
     * 收到通知被点击消息。
     *
     * @param context           上下文
     * @param title             推送的通知的标题
     * @param description       推送的通知的描述
     * @param customContentSrtg 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentSrtg) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentSrtg;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey对应通知定义语句内的key:value
        if (!TextUtils.isEmpty(customContentSrtg)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentSrtg);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        // The result is sent to logcat and also to the on-screen log through appendAndShowLog.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
        appendAndShowLog(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
        appendAndShowLog(context, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Unlike the other tag callbacks, this text leaves out requestId.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
        appendAndShowLog(context, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);
        // Only error code 0 clears the stored bind flag. The log line is appended whatever the
        // result.
        if (errorCode == 0) {
            // 解绑定成功
            ClientPrefs.setBindFlag(context, false);
        }
        appendAndShowLog(context, responseString);
    }

    /**
     * @param context   上下文
     * @param errorCode 错误码。0表示成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // 保存百度推送的绑定状态
        logger.info("bind success channelId:" + channelId + " userId:" + userId);
        // The "bind success" line above is written before this check, so it appears even for a
        // nonzero errorCode. Nothing is stored unless errorCode is 0 and both ids are non-null.
        if (errorCode == 0 && userId != null && channelId != null) {
            ClientPrefs.setBindFlag(context, true);
            ClientPrefs.saveBindChannelId(context, channelId);
            ClientPrefs.saveBindUserId(context, userId);
            // Storing "not" makes ClientPrefs.isSendBindOk return false, so the ids saved just
            // above count as not yet uploaded.
            ClientPrefs.setSendBindFlag(context, false);
        }
    }

    /**
     * 广播订单消息
     *
     * @param context
     * @param title
     * @param content
     * @param message
     */
    private void broadcastOrderMessage(Context context, String title, String content, String message) {
        // The broadcast carries no extras. Receivers learn only that an order message arrived, and
        // the JSON text goes to the notification instead.
        Intent intent = new Intent(); // Itent就是我们要发送的内容
        intent.setAction("BROADCAST_ACTION_ORDER_MESSAGE"); // 设置你这个广播的action，只有和这个action一样的接受者才能接收广播
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in packages that
        // are in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        // 显示通知
        showNotification(context, title, content, message);
    }

    /**
     * 显示通知View
     */
    public void showNotification(Context context, String title, String text, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setAutoCancel(true);// 点击后自动消失
        // 通知栏标题
        builder.setContentTitle(title);
        // 通知栏内容
        builder.setContentText(text);
        // 通知栏图标
        builder.setSmallIcon(R.drawable.icon);
        // 通知默认声音、振动和灯光
        builder.setDefaults(Notification.DEFAULT_ALL);

        // 点击通知打开订单列表
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message_string", message);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its message_string
        // extra is replaced by the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 设置该通知的执行的intent
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // A fixed id of 100 means each new order notification replaces the previous one, so at
        // most one is shown at a time.
        notifyMgr.notify(100, notification);
    }
}

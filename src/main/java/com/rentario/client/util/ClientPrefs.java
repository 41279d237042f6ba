/*
 * Static helpers that read and write the client's persistent settings through SharedPreferences.
 * Most values go in the "Client" file, opened with MODE_MULTI_PROCESS so the push receiver and the
 * app see the same data. The first-launch flag is kept in a separate "FirstLogin" file. Every
 * write uses commit, which writes synchronously. The two bind flags are stored as the strings
 * "ok"/"not", not as booleans. logHistory is only an in-memory static string and is lost when the
 * process ends.
 */
package com.rentario.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps2d.model.LatLng;

/**
 * 客户端一些系统共有的设置
 */
public class ClientPrefs {
    // 日志历史
    public static String logHistory = "";
    private static Logger logger = Logger.getInstance();

    /**
     * 保存客户端额度
     *
     * @param context
     * @param balance
     */
    public static void setBalance(Context context, float balance) {
        // Each call looks up the preferences again. The editor is committed at once, so a read
        // made right after the call sees the new value.
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("Balance", balance);
        editor.commit();
    }


    /**
     * 保存定位坐标
     *
     * @param location
     */
    public static void saveLocation(Context context, LatLng location) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // The doubles are narrowed to float. Near 40 degrees a float step is about 3.8e-6 degrees,
        // so stored coordinates lose precision below that.
        editor.putFloat("geoLat", (float) location.latitude);
        editor.putFloat("geoLng", (float) location.longitude);
        editor.commit();
    }

    /**
     * 保存推送绑定的渠道Id
     *
     * @param context
     * @param channelId
     */
    public static void saveBindChannelId(Context context, String channelId) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_channelId", channelId);
        editor.commit();
    }

    /**
     * 是否第一次启动app
     *
     * @param context
     * @param isFirst
     */
    public static void setFirstLogin(Context context, boolean isFirst) {
        // The first-launch flag lives in its own file, apart from the "Client" settings.
        SharedPreferences sp = context.getSharedPreferences("FirstLogin", 200);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    /**
     * 是否第一次启动app
     *
     * @param context
     * @return
     */
    public static boolean isFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("FirstLogin", 200);
        // Defaults to true, so the app counts as on its first launch until setFirstLogin(context,
        // false) has been committed.
        return sp.getBoolean("isFirst", true);
    }

    /**
     * 保存推送绑定的userId
     *
     * @param context
     * @param userId
     */
    public static void saveBindUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_userId", userId);
        editor.commit();
    }


    /**
     * 是否绑定成功
     *
     * @param context
     * @param isBindOk
     */
    public static void setBindFlag(Context context, boolean isBindOk) {
        // Stored as a string: true becomes "ok" and false becomes "not".
        String bindFlag = "not";
        if (isBindOk) {
            bindFlag = "ok";
        }
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", bindFlag);
        editor.commit();
    }

    /**
     * 是否已上传绑定信息
     *
     * @param context
     * @param isSend
     */
    public static void setSendBindFlag(Context context, boolean isSend) {
        // The same "ok"/"not" encoding as bind_flag, under its own key, send_bind_flag.
        String bindFlag = "not";
        if (isSend) {
            bindFlag = "ok";
        }
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("send_bind_flag", bindFlag);
        editor.commit();
    }

    /**
     * 是否上传成功
     *
     * @param context
     * @return
     */
    public static boolean isSendBindOk(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        String bindFlag = sp.getString("send_bind_flag", "");
        // A missing key reads as "", so this returns false both before any write and after
        // setSendBindFlag(false). The match ignores case.
        if ("ok".equalsIgnoreCase(bindFlag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取上传绑定的渠道Id
     *
     * @param context
     * @return
     */
    public static String getBindChannelId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        // Returns "" when no channel id has been saved, for example before a successful onBind.
        return sp.getString("bind_channelId", "");
    }

    /**
     * 获得用户推送的userId
     *
     * @param context
     * @return
     */
    public static String getBindUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        // Returns "" when no user id has been saved.
        return sp.getString("bind_userId", "");
    }

    /**
     * 获取客户端额度
     *
     * @param context
     * @return
     */
    public static float getBalance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        // Returns 0.0 when no balance has been saved.
        return sp.getFloat("Balance", 0.0f);
    }

    /**
     * 保存定位地址
     *
     * @param context
     * @param address
     */
    public static void saveGeoAddress(Context context, String address) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("geoAddress", address);
        editor.commit();
    }

    /**
     * 获取定位坐标
     *
     * @param context
     * @return
     */
    public static LatLng getLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        // With no saved location, both values default to 0, so an unsaved location reads as the
        // point (0, 0).
        float lat = sp.getFloat("geoLat", 0.0f);
        float lng = sp.getFloat("geoLng", 0.0f);

        return new LatLng(lat, lng);
    }

    /**
     * 获取地址
     *
     * @param context
     * @return
     */
    public static String getGeoAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Client", Context.MODE_MULTI_PROCESS);
        // Returns "" when no address has been saved.
        return sp.getString("geoAddress", "");
    }

}

// Stands in for the shortened name of WeChat's IWXAPI (not served). No WeChat is present: the supported
// API level is 0 unless a test sets it with setSupportedApiLevel; sendRequest keeps the last request for tests
// and, as WeChat does once the user leaves its pay screen, starts the app's wxapi.WXPayEntryActivity with the
// answer: cancelled (-2) unless a test has called setPaid(true) (0). handleIntent hands that answer on.
package com.d.a.b.g;

import android.content.Context;
import android.content.Intent;

import com.payment.sdk.model.pay.PayRequest;

public class a_2 {
    private static final String ERR_CODE = "errCode";
    private static volatile int supportedApiLevel;
    private static volatile boolean paid;
    private static volatile PayRequest lastRequest;

    private final Context context;
    private String appId;

    a_2(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /** For tests only: the level a() reports (WeChat pay needs 570425345 or more). */
    public static void setSupportedApiLevel(int level) {
        supportedApiLevel = level;
    }

    /** For tests only: make later payments answer paid (true) or cancelled (false, the default). */
    public static void setPaid(boolean paid) {
        a_2.paid = paid;
    }

    /** The request last given to sendRequest by any instance, or null. */
    public static PayRequest getLastRequest() {
        return lastRequest;
    }

    /** registerApp(appId) */
    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    /** getWXAppSupportAPI() */
    public int a() {
        return supportedApiLevel;
    }

    public boolean sendRequest(PayRequest request) {
        lastRequest = request;
        String app = context.getPackageName();
        context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, paid ? 0 : -2));
        return true;
    }

    /** Gives the handler the answer the activity was started with; false when the intent holds none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}

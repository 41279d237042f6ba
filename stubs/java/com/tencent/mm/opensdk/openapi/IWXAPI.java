// Stands in for WeChat's com.tencent.mm.opensdk.openapi.IWXAPI (WeChat pay is not rebuilt here). No WeChat is
// present: the supported API level is 0 unless a test sets it with setSupportedApiLevel; sendReq keeps the last
// request for tests and, as WeChat does once the user leaves its pay screen, starts the app's
// wxapi.WXPayEntryActivity with the answer: cancelled (-2) unless a test has called setPaid(true) (0).
// handleIntent hands that answer on.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    private static final String ERR_CODE = "errCode";
    private static volatile int supportedApiLevel;
    private static volatile boolean paid;
    private static volatile PayReq lastRequest;

    private final Context context;
    private String appId;

    IWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /** For tests only: the level getWXAppSupportAPI() reports (WeChat pay needs 570425345 or more). */
    public static void setSupportedApiLevel(int level) {
        supportedApiLevel = level;
    }

    /** For tests only: make later payments answer paid (true) or cancelled (false, the default). */
    public static void setPaid(boolean paid) {
        IWXAPI.paid = paid;
    }

    /** The request last given to sendReq by any instance, or null. */
    public static PayReq getLastRequest() {
        return lastRequest;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public int getWXAppSupportAPI() {
        return supportedApiLevel;
    }

    public boolean sendReq(PayReq request) {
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

// Stands in for the shortened name of WeChat's IWXAPI (not served). No WeChat is present: the supported
// API level is 0 unless a test sets it with setSupportedApiLevel; sendRequest keeps the last request for tests.
package com.d.a.b.g;

import com.payment.sdk.model.pay.PayRequest;

public class a_2 {
    private static volatile int supportedApiLevel;
    private static volatile PayRequest lastRequest;

    private String appId;

    a_2(String appId) {
        this.appId = appId;
    }

    /** For tests only: the level a() reports (WeChat pay needs 570425345 or more). */
    public static void setSupportedApiLevel(int level) {
        supportedApiLevel = level;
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
        return true;
    }
}

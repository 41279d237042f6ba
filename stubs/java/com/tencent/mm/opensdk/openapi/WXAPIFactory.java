// Stands in for WeChat's com.tencent.mm.opensdk.openapi.WXAPIFactory: createWXAPI gives the IWXAPI stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context, appId);
    }
}

// Stands in for the shortened name of WeChat's WXAPIFactory (not served): a(context, appId) = createWXAPI.
package com.d.a.b.g;

import android.content.Context;

public class c {
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}

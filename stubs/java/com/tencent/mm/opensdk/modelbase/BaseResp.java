// Stands in for WeChat's com.tencent.mm.opensdk.modelbase.BaseResp: the answer to a request; errCode 0 is
// success, -2 cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}

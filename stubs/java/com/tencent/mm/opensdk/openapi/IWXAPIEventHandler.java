// Stands in for WeChat's com.tencent.mm.opensdk.openapi.IWXAPIEventHandler: what IWXAPI.handleIntent hands
// WeChat's answer to.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}

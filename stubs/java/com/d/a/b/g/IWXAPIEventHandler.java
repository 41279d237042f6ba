// Stands in for WeChat's IWXAPIEventHandler (not served): what a_2.handleIntent hands WeChat's answer to.
package com.d.a.b.g;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}

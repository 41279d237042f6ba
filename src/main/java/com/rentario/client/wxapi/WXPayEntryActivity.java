package com.rentario.client.wxapi;

import android.os.Bundle;

import com.d.a.b.g.BaseResp;
import com.d.a.b.g.IWXAPIEventHandler;
import com.rentario.client.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果：WeChat starts this screen with the payment's answer once the user leaves its pay
 * screen. The answer goes on to PayActivity as an event, and PayActivity asks the server for the
 * order's pay status.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.d.a.b.g.a_2 wxApi = com.d.a.b.g.c.a(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        logger.info("微信支付结果：" + resp.errCode);
        EventBus.getDefault().post("WXPAY");
        finish();
    }
}

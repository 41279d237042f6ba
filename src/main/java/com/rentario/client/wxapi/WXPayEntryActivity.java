package com.rentario.client.wxapi;

import android.os.Bundle;

import com.rentario.client.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // For a pay response, handleIntent calls onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        logger.info("微信支付结果：" + resp.errCode);
        // The event is only the text "WXPAY", whatever errCode is. The outcome comes from the
        // server.
        EventBus.getDefault().post("WXPAY");
        // Finishes at once, so this screen does not stay on top of the pay flow.
        finish();
    }
}

/*
 * Runs an Alipay recharge payment for orderInfo and posts the raw result string to the handler of
 * AccountRechargeActivity as message 1. PayTask.pay blocks until the payment ends, so this
 * runnable has to run on a background thread.
 */
package com.rentario.client.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class RechargePayRunnable implements Runnable {
    final AccountRechargeActivity activity;
    final String orderInfo;

    RechargePayRunnable(AccountRechargeActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() { //构造PayTask对象
        PayTask alipay = new PayTask(activity); //调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}

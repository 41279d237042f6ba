package com.rentario.client.activity;

/**
 * Payment channels the user can choose from.
 */
enum PayMethod {
    ALIPAY, // 支付宝
    INNERACCT, // 内部账户
    CASH, // 现金支付
    WEIXINPAY // 微信支付
}

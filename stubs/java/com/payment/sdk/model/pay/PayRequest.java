// Stands in for WeChat's pay request (com.tencent.mm.sdk.modelpay.PayReq) under the name the app uses (not served).
package com.payment.sdk.model.pay;

public class PayRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

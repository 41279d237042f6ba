// Stands in for WeChat's pay request, com.tencent.mm.opensdk.modelpay.PayReq (WeChat pay is not rebuilt here).
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

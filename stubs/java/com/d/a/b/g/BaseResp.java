// Stands in for WeChat's BaseResp (not served): the answer to a request; errCode 0 is success, -2 cancelled.
package com.d.a.b.g;

public class BaseResp {
    public int errCode;
}

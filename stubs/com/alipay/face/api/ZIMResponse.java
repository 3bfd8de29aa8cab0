// Stand-in for Aliyun ZIM face verification (com.alipay.face.api), not served by Maven Central.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String retMessageSub;
}

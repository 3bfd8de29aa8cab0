// Stand-in for Aliyun ZIM face verification (com.alipay.face.api), not served by Maven Central.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}

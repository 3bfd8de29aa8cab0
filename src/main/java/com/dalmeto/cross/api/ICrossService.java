/*
 * Contract for BFF HTTP requests: a default domain is set once, and each request's result comes
 * back to an ICallback as a string.
 */
package com.dalmeto.cross.api;

public interface ICrossService {

    /**
     * 初始化域名
     */
    void init(String urlDomain);
    /**
     * 发送 BFF请求
     */
    void sendHttpRequest(String urlDomain, String urlName, String method, String params, ICallback<String> callback);
}

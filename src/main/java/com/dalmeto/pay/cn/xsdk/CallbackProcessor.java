/*
 * Builds a RouterResponse from a request, result code, message and optional payload, and hands it
 * to the caller's Callback; the pay and product-query handlers answer their callers this way.
 */
package com.dalmeto.pay.cn.xsdk;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

/**
 * 回调处理器
 */
class CallbackProcessor {

    public static void onResponse(RouterRequest request, Callback callback, int ret, String msg) {
        onResponse(request, callback, ret, msg, null);
    }

    /**
     * A null callback is tolerated: the response is still built, but nobody receives it.
     */
    public static void onResponse(RouterRequest request, Callback callback, int ret, String msg, Object gson) {
        RouterResponse response = new RouterResponse.Builder()
                .request(request)
                .ret(ret)
                .msg(msg)
                .gson(gson)
                .build();

        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static void onFailure(Callback callback, Throwable throwable) {
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }
}

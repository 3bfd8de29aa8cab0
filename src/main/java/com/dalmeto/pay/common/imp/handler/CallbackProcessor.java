/*
 * Wraps a result code, message and optional payload, tied to the originating request, in a
 * RouterResponse and hands it to the caller's callback. With a null callback the response or
 * failure is simply dropped.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class CallbackProcessor {
    public static void onResponse(RouterRequest request, Callback callback, int code, String msg) {
        onResponse(request, callback, code, msg, null);
    }

    /**
     * The payload goes through the builder's gson step; the four-argument overload passes null for
     * it.
     */
    public static void onResponse(RouterRequest request, Callback callback, int code, String msg, Object data) {
        RouterResponse response = new RouterResponse.Builder()
                .request(request)
                .ret(code)
                .msg(msg)
                .gson(data)
                .build();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static void onFailure(Callback callback, Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}

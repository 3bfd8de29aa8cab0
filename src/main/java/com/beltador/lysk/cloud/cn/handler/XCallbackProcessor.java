/*
 * Turns a handler's result into a RouterResponse carrying the request, the code, the message and
 * any data, and hands it, or a thrown error, to the callback. When the callback is null, neither
 * call does anything.
 */
package com.beltador.lysk.cloud.cn.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class XCallbackProcessor {
    public static void onResponse(final RouterRequest request, final Callback callback, final int retCode, final String msg) {
        onResponse(request, callback, retCode, msg, null);
    }

    public static void onResponse(final RouterRequest request, final Callback callback, final int retCode, final String msg, final Object data) {
        // The response is built even when callback is null; data is null in the four-argument
        // form.
        final RouterResponse response = new RouterResponse.Builder().request(request).ret(retCode).msg(msg).gson(data).build();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static void onFailure(Callback callback, Throwable e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}

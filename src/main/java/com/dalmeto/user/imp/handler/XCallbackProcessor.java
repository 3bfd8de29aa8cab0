/*
 * Wraps a router call's outcome into a RouterResponse tied to the original request and hands it to
 * the caller's Callback. The four-argument form sends no data. Both reply paths do nothing when
 * callback is null, so handlers need no null check of their own.
 */
package com.dalmeto.user.imp.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class XCallbackProcessor {

    public static void onResponse(RouterRequest request, Callback callback, int ret, String msg) {
        onResponse(request, callback, ret, msg, null);
    }

    public static void onResponse(RouterRequest request, Callback callback,
                                  int ret, String msg, Object data) {
        RouterResponse response = new RouterResponse.Builder().request(request)
                .ret(ret).msg(msg).gson(data).build();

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

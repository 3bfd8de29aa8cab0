/*
 * Delivers appconfig callback results through MainThreadUtil.post, so callers can report from any
 * thread. Throwables are mapped to fixed error codes: a connection or unknown-host failure becomes
 * -12, a socket timeout becomes -13, and anything else becomes -1 with the exception message.
 */
package com.dalmeto.config.impl.util;

import com.dalmeto.sdk.appconfig.api.Callback;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {
    public static <Data> void onSuccess(final Callback<Data> callback, final FacadeResult<Data> res) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(res);
            }
        });
    }

    public static void onError(final Callback callback, int errCode, String errorMsg) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errCode, errorMsg);
            }
        });
    }

    public static void onError(final Callback callback, final Throwable throwable) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // For example, an UnknownHostException reaches the callback as -12 "network
                // error". In the fallback branch the message can be null, because
                // Throwable.getMessage may return null.
                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                    callback.onError(-12, "network error");
                } else if (throwable instanceof SocketTimeoutException) {
                    callback.onError(-13, "network timeout");
                } else {
                    callback.onError(-1, throwable.getMessage());
                }
            }
        });
    }

}

/*
 * Turns Retrofit outcomes into BaseResult values and delivers them to an ICallback via
 * MainThreadUtil.post. Services pass the response body to doCallback and the failure to
 * doExceptionCallback, so callers always get a result carrying a code instead of a raw exception
 * or null.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.concurrent.MainThreadUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    static <T> void doExceptionCallback(final ICallback<BaseResult<T>> callback, final Throwable err) {
        err.printStackTrace();
        final BaseResult<T> result = new BaseResult<>();
        // ConnectException or UnknownHostException maps to -12 with "network exception", and
        // SocketTimeoutException maps to -13 with "network timeout". Anything else maps to -1 with
        // the exception's own message, which may be null. For example, a host name that cannot be
        // resolved yields -12.
        if (err instanceof ConnectException | err instanceof UnknownHostException) {
            result.setCode(-12);
            result.setInfo("network exception");
        } else if (err instanceof SocketTimeoutException) {
            result.setCode(-13);
            result.setInfo("network timeout");
        } else {
            result.setCode(-1);
            result.setInfo(err.getMessage());
        }
        // The trace is printed and the result is built even without a callback; only delivery is
        // skipped.
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(result);
                }
            });
        }
    }

    static <T> void doCallback(final ICallback<BaseResult<T>> callback, final BaseResult<T> result) {
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // A null body becomes code -1 with a fixed message, so the callback never
                    // receives null.
                    if (result != null) {
                        callback.callback(result);
                    } else {
                        BaseResult<T> result = new BaseResult<>();
                        result.setCode(-1);
                        result.setInfo("the result from network is null");
                        callback.callback(result);
                    }
                }
            });
        }
    }
}

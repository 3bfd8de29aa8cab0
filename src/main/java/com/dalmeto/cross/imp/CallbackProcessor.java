/*
 * Turns network outcomes into BaseResult values and delivers them to an ICallback, either as the
 * object itself or as JSON produced by GsonUtil. createResult picks the result: a non-null server
 * result passes through unchanged, a throwable becomes an error result chosen by exception type,
 * and a null result with no throwable becomes code -1. Callbacks may be null, in which case
 * nothing is delivered.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.api.bean.BaseResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    /**
     * The stack trace is printed and the error result is built even when there is no callback to
     * receive it.
     */
    static <T> void doExceptionCallbackFacadeResult(ICallback<BaseResult<T>> callback, Throwable t) {
        t.printStackTrace();
        BaseResult<T> r = createResult(null, t);
        if (callback != null) {
            callback.callback(r);
        }
    }

    static <T> void doExceptionCallback(ICallback<String> callback, Throwable t) {
        t.printStackTrace();
        BaseResult<T> r = createResult(null, t);
        if (callback != null) {
            callback.callback(GsonUtil.toJson(r));
        }
    }

    /**
     * If data is null, for example an empty response body, the callback still gets a -1 result
     * rather than null.
     */
    static <T> void doCallbackFacadeResult(ICallback<BaseResult<T>> callback, BaseResult<T> data) {
        if (callback != null) {
            BaseResult<T> r = createResult(data, null);
            callback.callback(r);
        }
    }

    static <T> void doCallback(ICallback<String> callback, BaseResult<T> data) {
        if (callback != null) {
            BaseResult<T> r = createResult(data, null);
            callback.callback(GsonUtil.toJson(r));
        }
    }

    private static <T> BaseResult<T> createResult(BaseResult<T> data, Throwable t) {
        if (data != null) {
            return data;
        } else if (t != null) {
            BaseResult<T> err = new BaseResult<>();
            // Error mapping: ConnectException or UnknownHostException gives -12,
            // SocketTimeoutException gives -13, and any other throwable gives -1 with its message,
            // which may be null.
            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                err.setCode(-12);
                err.setInfo("network exception");
            } else if (t instanceof SocketTimeoutException) {
                err.setCode(-13);
                err.setInfo("network timeout");
            } else {
                err.setCode(-1);
                err.setInfo(t.getMessage());
            }
            return err;
        } else {
            BaseResult<T> err = new BaseResult<>();
            err.setCode(-1);
            err.setInfo("the result from network is null");
            return err;
        }
    }
}

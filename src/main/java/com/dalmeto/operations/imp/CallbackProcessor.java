/*
 * Turns network outcomes into JSON strings and delivers them to an ICallback on the main thread
 * through MainThreadUtil.post. doExceptionCallback maps a Throwable to an error FacadeResult, and
 * doCallback passes a result through. Both serialize with GsonUtil before posting and skip
 * delivery when the callback is null.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.api.bean.FacadeResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {
    /**
     * Connect and unknown-host errors give -12 and timeouts give -13; anything else gives -1 with
     * the throwable's own message. The stack trace is printed even when callback is null.
     */
    static <T> void doExceptionCallback(final ICallback<String> callback, Throwable throwable) {
        throwable.printStackTrace();
        FacadeResult<T> baseResult = new FacadeResult<>();
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            baseResult.setRet(-12);
            baseResult.setMsg("network exception");
        } else if (throwable instanceof SocketTimeoutException) {
            baseResult.setRet(-13);
            baseResult.setMsg("network timeout");
        } else {
            baseResult.setRet(-1);
            baseResult.setMsg(throwable.getMessage());
        }

        if (callback == null) {
            return;
        }
        final String gsonValue = GsonUtil.toJson(baseResult);
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(gsonValue);
            }
        });
    }

    static <T> void doCallback(final ICallback<String> callback, FacadeResult<T> result) {
        if (callback == null) {
            return;
        }
        // A null body becomes ret -1 with a fixed message, so a non-null callback still receives a
        // JSON object rather than nothing.
        if (result == null) {
            result = new FacadeResult<>();
            result.setRet(-1);
            result.setMsg("the result from network is null");
        }
        final String gsonValue = GsonUtil.toJson(result);
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(gsonValue);
            }
        });
    }
}

/*
 * Turns the outcome of each enqueued request into a BaseResult for the caller's ICallback.
 * doCallback forwards the response body, substituting a code -1 result when the body is null, and
 * doExceptionCallback maps a failure to an error code. Both deliver through MainThreadUtil.post
 * and deliver nothing when the callback is null.
 */
package com.dalmeto.bffpay.imp;

import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor{

    static <T> void doExceptionCallback(final ICallback<BaseResult<T>> callback, Throwable t){
        t.printStackTrace();
        final BaseResult<T> result = new BaseResult<>();
        // Codes by exception type: a refused connection or unresolved host gives -12, a socket
        // timeout gives -13, and anything else gives -1 with the throwable's message, which may be
        // null.
        if(t instanceof ConnectException || t instanceof UnknownHostException){
            // 网络异常
            result.setCode(-12);
            result.setInfo("network exception");
        }else if(t instanceof SocketTimeoutException){
            // 网络超时
            result.setCode(-13);
            result.setInfo("network timeout");
        }else{
            // 其它异常
            result.setCode(-1);
            result.setInfo(t.getMessage());
        }

        if(callback != null){
            MainThreadUtil.post(new Runnable(){
                @Override
                public void run(){
                    callback.callback(result);
                }
            });
        }
    }

    static <T> void doCallback(final ICallback<BaseResult<T>> callback, final BaseResult<T> result){
        if(callback != null){
            MainThreadUtil.post(new Runnable(){
                @Override
                public void run(){
                    // The null check runs inside the posted task. Non-2xx HTTP responses, whose
                    // Retrofit body is null, arrive here as code -1.
                    if(result != null){
                        callback.callback(result);
                    }else{
                        BaseResult<T> emptyResult = new BaseResult<>();
                        emptyResult.setCode(-1);
                        emptyResult.setInfo("the result from network is null");
                        callback.callback(emptyResult);
                    }
                }
            });
        }
    }
}

/*
 * Serves three local-notification API strings through the ILocalNotification service, which is
 * looked up once when the router is constructed. Register passes the raw request JSON on,
 * removeWithIds passes its removeIds string, and removeAll cancels everything. Each handler
 * answers through the callback with a RouterResponse tied to the request, with ret 0 on success.
 * accept returns false for any other API and leaves it unhandled here.
 */
package com.dalmeto.push.local.notification.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;

public class LocalPushRouter implements IRouter {

    private static final String LOCAL_PUSH_REGISTER = "papersdk://api/notification/register";
    private static final String LOCAL_PUSH_CANCEL = "papersdk://api/notification/removeWithIds";
    private static final String LOCAL_PUSH_CANCEL_ALL = "papersdk://api/notification/removeAll";

    private ILocalNotification mLocalNotification;

    public LocalPushRouter(){
        mLocalNotification = XServiceManager.getService(ILocalNotification.class);
    }

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        if(LOCAL_PUSH_REGISTER.equals(request.getApi())) {//注册本地推送
            register(request, callback);
            return true;
        }
        else if(LOCAL_PUSH_CANCEL.equals(request.getApi())){//取消推送通知
            cancel(request, callback);
            return true;
        }
        else if(LOCAL_PUSH_CANCEL_ALL.equals(request.getApi())){//取消全部本地推送通知
            cancelAll(request, callback);
            return true;
        }
        return false;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }

    private void register(RouterRequest request, Callback callback) {
        // The builder is final so the anonymous NotificationCallback can capture it and fill it in
        // whenever the service reports back.
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        try {
            mLocalNotification.register(request.getJson(), new NotificationCallback() {

                @Override
                public void onSuccess(JSONObject params) {
                    // On success the same params travel twice, as data and serialized into msg; a
                    // null params would make toJSONString throw.
                    builder.ret(0)
                            .data(params)
                            .msg(params.toJSONString());
                    callback.onResponse(builder.build());
                }

                @Override
                public void onError(int code, String message) {
                    builder.ret(code).msg(message);
                    callback.onResponse(builder.build());
                }
            });
        }catch (Throwable throwable) {
            // Only exceptions thrown while register itself runs land here and become ret -1 with
            // the throwable's message.
            builder.ret(-1).msg(throwable.getMessage());
            callback.onResponse(builder.build());
        }
    }

    private void cancel(RouterRequest request, Callback callback) {
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        try {
            JSONObject jsonObject = JSON.parseObject(request.getJson());
            // removeIds is read as one string and handed over unparsed; the service decides its
            // format.
            String removeIds = ParseTypeUtils.getString(jsonObject, "removeIds");
            mLocalNotification.cancel(removeIds);
            builder.ret(0).msg("");
            callback.onResponse(builder.build());
        }catch (Throwable throwable) {
            builder.ret(-1).msg(throwable.getMessage());
            callback.onResponse(builder.build());
        }
    }

    private void cancelAll(RouterRequest request, Callback callback) {
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        // Unlike the other two handlers there is no try block here, so an exception from cancelAll
        // propagates out of accept and the callback is not called.
        mLocalNotification.cancelAll();
        builder.ret(0).msg("");
        callback.onResponse(builder.build());
    }
}

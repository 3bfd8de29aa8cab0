/*
 * Outcome of ILocalNotification.register: fastjson params on success, an int code and a message on
 * error.
 */
package com.dalmeto.sdk.push.api.local;

import com.alibaba.fastjson.JSONObject;

public interface NotificationCallback {

    void onSuccess(JSONObject params);

    void onError(int code, String message);
}

/*
 * Helpers for local notifications: building tracking properties, making random request IDs and
 * turning them into ints, and recording a notification click. notificationClickEvent reads the
 * intent's extras, wraps them through getBizProperties with action type "click", and sends a
 * ClientUIEvent through EchoTracker.
 */
package com.dalmeto.push.local.notification.util;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.UUID;

import org.json.JSONObject;

public class PushUtils {

    public static JSONObject getBizProperties(String actiontype, JSONObject extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("modelname", "notification");
            jsonObject.putOpt("pagename", "system_push_list");
            jsonObject.putOpt("actiontype", actiontype);
            jsonObject.putOpt("elementname", "system_push");
            jsonObject.putOpt("eventresult", 1);
            // The extra object is stored as its string form, or as an empty string when it is
            // null.
            jsonObject.putOpt("extra", null == extra ? "" : extra.toString());
        } catch (Exception e) {
            BaseLog.e("getBizProperties", e);
        }
        return jsonObject;
    }

    public static String generateRequestId(){
        return UUID.randomUUID().toString();
    }

    public static int requestIdToInt(String strRequestId) {
        // The same string always gives the same int, so the int can be recomputed from a stored
        // ID; two different IDs can still share a hash.
        return strRequestId.hashCode();
    }

    public static void notificationClickEvent(Intent intent) {
        if (null == intent) {
            return;
        }
        if (!intent.getBooleanExtra("intentFromNotification", false)) {
            // 只记录通知栏点击事件
            return;
        }

        String extra = intent.getStringExtra("intentExtraNotification");
        String notificationID = intent.getStringExtra("notificationID");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("push_channel", "local");
            jsonObject.putOpt("notificationID", notificationID);

            // Without the serialized entity, the event carries only the channel and the
            // notification ID.
            if (!TextUtils.isEmpty(extra)) {
                NotificationEntity notificationEntity = JSON.parseObject(extra, NotificationEntity.class);
                jsonObject.putOpt("title", notificationEntity.getTitle());
                jsonObject.putOpt("subtitle", notificationEntity.getSubtitle());
                jsonObject.putOpt("body", notificationEntity.getBody());
                jsonObject.putOpt("iconName", notificationEntity.getIconName());
                jsonObject.putOpt("dateTime", notificationEntity.getNotificationStartTimestamp());
                jsonObject.putOpt("notification_extra", notificationEntity.getExtra());
            }

        } catch (Exception e) {
            // A parse failure is only logged, and the event is still tracked with whatever fields
            // were set before the failure.
            BaseLog.e("notificationClickEvent", e);
        }

        JSONObject snowParams = PushUtils.getBizProperties("click", jsonObject);
        EchoTracker.getInstance().track("ClientUIEvent", new TrackParams.Builder()
                .setProperties(snowParams).build());
    }
}

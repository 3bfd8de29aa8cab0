/*
 * Builds a map of notification-click tracking fields from the Intent that launched the app. It
 * checks three sources in turn: a local notification ID extra, an Aliyun push extraMap JSON
 * string, and a Firebase RemoteMessage built from the Intent's extras. Each source with a
 * non-empty message ID writes the same keys (notificationID, deeplinktype set to pushtoapp,
 * notification_extra), so Firebase overwrites Aliyun, which overwrites the local values.
 */
package com.dalmeto.sdk.push.api.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理通知栏点击拉起app的类。
 */
public class NotificationUtils {

    /**
     * 解析intent中包含的通知点击及上报字段
     * @param intent 拉起app的intent
     * @return map,包含所需通知栏点击拉起相关字段，如果没有此类扩展字段，则返回的map为空。
     */
    public static Map<String, String> parseParamsFromIntent(Intent intent) {
        // Each call builds a new map, and a null intent returns it empty.
        Map<String, String> map = new HashMap<String, String>();
        if (intent == null) {
            return map;
        }
        // 本地推送
        String notificationId = intent.getStringExtra("notificationID");
        if (!TextUtils.isEmpty(notificationId)) {
            map.put("notificationID", notificationId);
            map.put("deeplinktype", "pushtoapp");
            // If this extra is absent, null is stored under notification_extra, which HashMap
            // accepts.
            String notification_extra = intent.getStringExtra("notification_extra");
            map.put("notification_extra", notification_extra);
            BaseLog.d("localNotification:" + map);
        }

        ////阿里云推送统计参数处理////////////////////////////
        try {
            String extraMap = intent.getStringExtra("extraMap");
            if (!TextUtils.isEmpty(extraMap)) {
                JSONObject json = JSON.parseObject(extraMap);
                String alicloudPushMeassageId = json.getString("_ALIYUN_NOTIFICATION_MSG_ID_");
                if (!TextUtils.isEmpty(alicloudPushMeassageId)) {
                    map.put("notificationID", alicloudPushMeassageId);
                    map.put("deeplinktype", "pushtoapp");
                    //此字段中包含了通知栏可拓展的参数
                    map.put("notification_extra", extraMap);
                    BaseLog.d("alicloudPush :" + map);
                }
            }
        } catch (Exception e) {
            // A malformed extraMap is only logged, so the Firebase check still runs and the map
            // keeps any local-notification values.
            BaseLog.e("alicloudPush", e);
        }
        /////end 阿里云推送统计参数处理/////////////////////////////////////////////////////////////

        ////Firebase推送统计参数处理////////////////////////////
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                // Any Throwable from building or reading the message is ignored, because ordinary
                // launch extras need not be a Firebase message; earlier entries stay in the map.
                RemoteMessage message = new RemoteMessage(bundle);
                String fcmNotificationId = message.getMessageId();
                if (!TextUtils.isEmpty(fcmNotificationId)) {
                    map.put("notificationID", fcmNotificationId);
                    map.put("deeplinktype", "pushtoapp");
                    //notification_extra就是firebase推送的message数据data
                    String notification_extra = JSON.toJSONString(message.getData());
                    map.put("notification_extra",notification_extra);
                    BaseLog.d("firebasePush :" + map);
                }
            } catch (Throwable e) {
                // 非Firebase消息时忽略
            }
        }
        ////end Firebase推送统计参数处理///////////////////////////////////////////////////////////////

        return map;
    }

}

/*
 * Handles the alarm broadcast set by LocalNotificationImpl. It checks the action, parses the
 * serialized entity from the extras and shows the notification. For a non-repeating entity it
 * removes the id from the persisted list, so cancel no longer targets it.
 */
package com.dalmeto.push.local.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.List;

public class PaperNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.dalmeto.local.notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores null intents and other actions.
        if (null == intent || !ACTION_NOTIFICATION.equals(intent.getAction())) {
            return;
        }

        String dataString = intent.getStringExtra("intentExtraNotification");

        // Without the entity nothing is shown, and the id stays in the persisted list.
        if (TextUtils.isEmpty(dataString)) {
            BaseLog.e("receive notification error: NotificationEntity is empty ");
            return;
        }
        NotificationEntity notificationEntity = JSON.parseObject(dataString, NotificationEntity.class);
        String notificationId = intent.getStringExtra("notificationID");
        BaseLog.d(" receive notification time = " + System.currentTimeMillis() + " notificationId = " + notificationId);
        LocalNotificationImpl.showNotification(context, notificationId, notificationEntity);
        // Repeating entries stay persisted so cancel and cancelAll can still stop their alarm.
        if (!notificationEntity.isRepeat()) { //判断是否 是一次性的
            removeLocal(notificationId);
        }
    }

    /**
     * 删除已经下发的通知
     */
    private void removeLocal(String notificationId) {
        List<String> localList = LocalNotificationImpl.getLocalList();
        // The list is written back only when the id was present.
        if (localList.contains(notificationId)) {
            localList.remove(notificationId);
            LocalNotificationImpl.setLocalList(localList);
        }
    }
}

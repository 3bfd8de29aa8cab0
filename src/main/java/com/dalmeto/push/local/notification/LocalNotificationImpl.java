/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires. register
 * parses a JSON entity and, on API 31 and above, checks the exact-alarm permission.
 * registerInternal then builds a broadcast PendingIntent to PaperNotificationReceiver, keyed by an
 * int derived from a generated request id. It sets a one-shot or repeating alarm and returns the
 * id. Every scheduled id is kept in one comma-joined persisted string, which cancel and cancelAll
 * read to rebuild matching PendingIntents. showNotification, called by the receiver, posts the
 * notification.
 */
package com.dalmeto.push.local.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.local.notification.cloud.NotificationLaunchActivity;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.push.local.notification.util.SwitchUtil;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResourceHelper;
import com.dalmeto.sdk.log.Log;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;
import com.dalmeto.sdk.push.api.util.NotificationIdGenerator;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.PersistenceKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LocalNotificationImpl implements ILocalNotification {

    public static final String TAG = "NotificationHelper";
    /**
     * Separates ids both in the persisted string and in the ids argument of cancel, so a request
     * id containing a comma would be split apart.
     */
    private static final String SPLIT = ",";
    private static final String LOCAL_NOTIFICATION = "LOCAL_NOTIFICATION";
    private static final String KEY_REQUEST_ID = "requestId";

    @Override
    public void register(String jsonString, NotificationCallback callback) {
        // paramValid returns an error text, empty when the entity is valid; that text goes to the
        // callback with code -4.
        final NotificationEntity entity = JSON.parseObject(jsonString, NotificationEntity.class);
        if (!TextUtils.isEmpty(entity.paramValid())) {
            callback.onError(-4, entity.paramValid());
            return;
        }
        AlarmManager alarmManager = (AlarmManager) Apps.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The exact-alarm check runs only when both the app's target SDK and the device are at API
        // 31 or higher. Otherwise registration goes ahead without it.
        if (AppUtil.getAppInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
            if (alarmManager.canScheduleExactAlarms()) {
                registerInternal(alarmManager, entity, callback);
            } else {
                callback.onError(-16, "AuthorizationStatusDenied");
            }
        } else {
            registerInternal(alarmManager, entity, callback);
        }
    }

    private static void registerInternal(AlarmManager alarmManager, NotificationEntity entity, NotificationCallback callback) {
        // This id is the only handle to the alarm. It becomes the PendingIntent request code via
        // requestIdToInt, the intent's notificationID extra, the persisted list entry and the
        // value returned to the caller.
        String paperNotificationRequestId = PushUtils.generateRequestId();

        List<String> paperList = getLocalList();
        // The start timestamp is computed before it is reported and used as the one-shot alarm
        // time.
        entity.buildNotificationStartTimestamp();

        if (SwitchUtil.enableReportRequest()) {
            JSONObject data = new JSONObject();
            // An exception while filling stops the remaining puts, but the event is still sent
            // with the fields added so far.
            try {
                data.putOpt("push_channel", "local");
                data.putOpt("notificationID", paperNotificationRequestId);
                data.putOpt("title", entity.getTitle());
                data.putOpt("subtitle", entity.getSubtitle());
                data.putOpt("body", entity.getBody());
                data.putOpt("iconName", entity.getIconName());
                data.putOpt("dateTime", entity.getNotificationStartTimestamp());//unix时间戳
                data.putOpt("notification_extra", entity.getExtra());
            } catch (Exception e) {
                BaseLog.e("registerInternal", e);
            }
            data = PushUtils.getBizProperties("request", data);

            TrackParams.Builder builder = new TrackParams.Builder()
                    .setProperties(data);
            EchoTracker.getInstance().track("ClientUIEvent", builder.build());
        }

        // Intent extras take no part in PendingIntent matching. cancelNotification can therefore
        // rebuild an intent with the same component, action and package, without extras, and with
        // the same request code, to reach this alarm. FLAG_UPDATE_CURRENT replaces the extras if
        // the same code is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                Apps.getContext(),
                PushUtils.requestIdToInt(paperNotificationRequestId),
                getBroadcastIntent(entity, paperNotificationRequestId),
                getPendingIntentFlag());

        // A non-negative interval means one exact alarm at the computed start timestamp. A
        // negative one takes the calendar branch: with a year set, one exact alarm at the first
        // time; without, a repeating alarm starting at the first time and repeating every
        // getInterval milliseconds.
        if (entity.getTimeInterval() >= 0) { //判断是否是一次性的
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    entity.getNotificationStartTimestamp(),
                    pendingIntent);
        } else {
            if (!TextUtils.isEmpty(entity.getDateTime().getYear())) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        entity.getDateTime().getFirstTime(),
                        pendingIntent);
            } else {
                long delayMillis = entity.getDateTime().getInterval();
                // The platform may deliver setRepeating alarms inexactly, unlike
                // setExactAndAllowWhileIdle.
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        entity.getDateTime().getFirstTime(),
                        delayMillis,
                        pendingIntent);
            }
        }

        // The callback receives {"requestId": id}, which the caller later passes to cancel.
        com.alibaba.fastjson.JSONObject alarmJson = new com.alibaba.fastjson.JSONObject();
        alarmJson.put(KEY_REQUEST_ID, paperNotificationRequestId);

        callback.onSuccess(alarmJson);

        // The id is persisted only after the alarm is set and the callback has returned.
        paperList.add(paperNotificationRequestId);
        setLocalList(paperList);
    }

    @Override
    public void cancel(String ids) {
        // Example: "a,b" gives keys a and b. An empty string yields one empty key, so the list is
        // never empty. Keys not in the persisted list are skipped, and ids must be non-null.
        List<String> keys = Arrays.asList(ids.split(SPLIT));
        if (!keys.isEmpty()) {
            List<String> localList = getLocalList();
            for (String key : keys) {
                if (localList.contains(key)) {
                    cancelNotification(key);
                    localList.remove(key);
                }
            }
            // Saving the list without the cancelled ids; an empty list is stored as "".
            setLocalList(localList);
        }
    }

    @Override
    public void cancelAll() {
        List<String> localList = getLocalList();
        // Cancels the alarm of every persisted id, then clears the store.
        for (String key : localList) {
            cancelNotification(key);
        }
        setLocalList(null);
    }

    /**
     * 取消事件
     */
    private static void cancelNotification(String paperNotificationRequestId) {
        Context context = Apps.getContext();

        // Matches getBroadcastIntent in component, action and package, and uses the same request
        // code and flags. AlarmManager.cancel therefore finds the scheduled PendingIntent.
        Intent intent = new Intent(context, PaperNotificationReceiver.class);
        intent.setAction(PaperNotificationReceiver.ACTION_NOTIFICATION);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                PushUtils.requestIdToInt(paperNotificationRequestId),
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        if (SwitchUtil.enableReportCancel()) {
            JSONObject data = new JSONObject();
            try {
                data.putOpt("push_channel", "local");
                data.putOpt("notificationID", paperNotificationRequestId);
            } catch (Exception e) {
                BaseLog.e("cancelNotification", e);
            }
            data = PushUtils.getBizProperties("cancel", data);

            TrackParams.Builder builder = new TrackParams.Builder()
                    .setProperties(data);

            EchoTracker.getInstance().track("ClientUIEvent", builder.build());
        }
    }

    /**
     * 展示notification
     */
    public static void showNotification(Context context, String notificationRequestId, NotificationEntity entity) {

        // Unlike the request and cancel events, this expose event is not gated by a switch.
        JSONObject data = new JSONObject();
        try {
            data.putOpt("push_channel", "local");
            data.putOpt("notificationID", notificationRequestId);
            data.putOpt("title", entity.getTitle());
            data.putOpt("subtitle", entity.getSubtitle());
            data.putOpt("body", entity.getBody());
            data.putOpt("iconName", entity.getIconName());
            data.putOpt("dateTime", entity.getNotificationStartTimestamp());//unix时间戳
            data.putOpt("notification_extra", entity.getExtra());
        } catch (Exception e) {
            BaseLog.e("registerInternal", e);
        }
        data = PushUtils.getBizProperties("expose", data);


        TrackParams.Builder builder = new TrackParams.Builder()
                .setProperties(data);

        EchoTracker.getInstance().track("ClientUIEvent", builder.build());

        PendingIntent resultPendingIntent = null;
        try {
            Intent intent = new Intent(context, NotificationLaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A unique action per call makes each intent distinct. With request code 0 and
            // FLAG_UPDATE_CURRENT, this keeps a new notification from overwriting the extras of an
            // earlier one's PendingIntent.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra("intentExtraNotification", JSON.toJSONString(entity));
            intent.putExtra("intentFromNotification", true);
            intent.putExtra("notificationID", notificationRequestId);
            intent.putExtra("notification_extra", entity.getExtra());
            // If building fails, the notification is posted without a tap action.
            resultPendingIntent = PendingIntent.getActivity(context, 0, intent, getPendingIntentFlag());
        } catch (Exception e) {
            Log.e(TAG, "showNotification", e);
        }

        // API 26 and above needs a channel; its id is the package name, and it is created on every
        // call. Older versions use PRIORITY_MAX instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), "notification", NotificationManager.IMPORTANCE_DEFAULT);

            Context mContext = context;
            NotificationManager manager = mContext.getSystemService(NotificationManager.class);
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(mChannel);

            int mSmallIconId = getSmallIconId(mContext, entity.getIconName());
            Notification.Builder notification = new Notification.Builder(mContext, mContext.getPackageName()).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(mSmallIconId)
                    .setAutoCancel(true).setContentTitle(entity.getTitle())
                    .setStyle(new Notification.BigTextStyle().bigText(entity.getBody()))
                    .setContentText(entity.getBody())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250}).setCategory("promo");
            if (resultPendingIntent != null) {
                notification.setContentIntent(resultPendingIntent);
            }
            // The notification id comes from NotificationIdGenerator, not from the request id.
            manager.notify(NotificationIdGenerator.generate(), notification.build());
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            int mSmallIconId = getSmallIconId(context, entity.getIconName());
            Notification.Builder notificationBuilder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(mSmallIconId)
                    .setAutoCancel(true).setContentTitle(entity.getTitle())
                    .setStyle(new Notification.BigTextStyle().bigText(entity.getBody()))
                    .setContentText(entity.getBody())
                    .setVibrate(new long[]{100, 250, 100, 250, 100, 250}).setPriority(Notification.PRIORITY_MAX).setCategory("promo");
            if (resultPendingIntent != null) {
                notificationBuilder.setContentIntent(resultPendingIntent);
            }
            notificationManager.notify(NotificationIdGenerator.generate(), notificationBuilder.build());
        }
    }

    /**
     * 已经注册的通知列表
     */
    public static List<String> getLocalList() {
        // A missing or empty value gives a new list. Otherwise the string is split into a mutable
        // ArrayList, so callers can add and remove; "a,b" gives [a, b].
        String statisticsStr = PersistenceKt.findPersistence().getString(LOCAL_NOTIFICATION, "");
        if (TextUtils.isEmpty(statisticsStr)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(statisticsStr.split(SPLIT)));
    }

    /**
     * 保存列表
     */
    public static void setLocalList(List<String> localList) {
        // null and an empty list are both stored as "", which getLocalList reads back as an empty
        // list.
        if (localList == null || localList.isEmpty()) {
            PersistenceKt.findPersistence().putString(LOCAL_NOTIFICATION, "");
        } else {
            PersistenceKt.findPersistence().putString(LOCAL_NOTIFICATION, TextUtils.join(SPLIT, localList));
        }
    }

    /**
     * 获取出入的icon名称
     */
    private static int getSmallIconId(Context context, String iconName) {
        // Tries the given name lowercased, then drawable paper_app_icon, then mipmap default_icon.
        // A value of 0 or less means not found, and 0 is returned if all three fail.
        int iconId = 0;
        if (!TextUtils.isEmpty(iconName)) { //叫做resource/drawable/iconName.png/jpg
            iconId = ResourceHelper.getDrawableId(context, iconName.toLowerCase());
        }
        if (iconId <= 0) {
            iconId = ResourceHelper.getDrawableId(context, "paper_app_icon");//push默认使用应用icon
        }
        if (iconId <= 0) {
            iconId = ResourceHelper.getId(context, "default_icon", "mipmap");
        }
        return iconId;
    }

    public static int getPendingIntentFlag() {
        // On API 31 and above a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * 发送通知的广播 intent
     */
    private static Intent getBroadcastIntent(NotificationEntity entity, String paperNotificationRequestId) {
        // The extras carry the id and the entity as JSON, which PaperNotificationReceiver parses
        // back.
        Context context = Apps.getContext();

        Intent intent = new Intent(context, PaperNotificationReceiver.class);
        intent.setAction(PaperNotificationReceiver.ACTION_NOTIFICATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("notificationID", paperNotificationRequestId);
        intent.putExtra("intentExtraNotification", JSON.toJSONString(entity));
        return intent;
    }
}

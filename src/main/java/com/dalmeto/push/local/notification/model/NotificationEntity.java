/*
 * Serializable request object. Callers check paramValid first, then call
 * buildNotificationStartTimestamp to fix the absolute fire time, and use isRepeat to tell
 * repeating date schedules from one-shot ones.
 */
package com.dalmeto.push.local.notification.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A local notification request. A timeInterval of 0 or more (seconds) fires once after it; a
 * negative one (the default) uses dateTime.
 */
public class NotificationEntity implements Serializable {
    private String title;
    private String subtitle;
    private String body;
    private String iconName;
    private String extra;
    /**
     * The default of -1 selects the dateTime schedule. Any value of 0 or more counts seconds from
     * the moment the start timestamp is built.
     */
    private long timeInterval = -1;
    private DateComponent dateTime;
    /**
     * Epoch milliseconds of the first firing. It stays 0 until buildNotificationStartTimestamp or
     * the setter sets it.
     */
    private long notificationStartTimestamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public DateComponent getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateComponent dateTime) {
        this.dateTime = dateTime;
    }

    public long getNotificationStartTimestamp() {
        return notificationStartTimestamp;
    }

    public void setNotificationStartTimestamp(long notificationStartTimestamp) {
        this.notificationStartTimestamp = notificationStartTimestamp;
    }

    /**
     * "" when the request can be scheduled, otherwise the reason.
     */
    public String paramValid() {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return "title and body are empty";
        }
        // A delay of 0 or more needs no dateTime, so dateTime is checked only when the interval is
        // negative.
        if (timeInterval < 0 && (dateTime == null || !dateTime.paramsValid())) {
            return "dateTime is invalid";
        }
        return "";
    }

    public void buildNotificationStartTimestamp() {
        // For example, a timeInterval of 30 gives the current time plus 30000 ms. The else branch
        // requires a non-null dateTime, so call this only after paramValid returned "".
        if (timeInterval >= 0) {
            notificationStartTimestamp = System.currentTimeMillis() + timeInterval * 1000;
        } else {
            notificationStartTimestamp = dateTime.getFirstTime();
        }
    }

    public boolean isRepeat() {
        // Repeats only on the dateTime schedule and only when its year is empty or null. A set
        // year, or any delay of 0 or more, makes the request one-shot.
        return timeInterval < 0 && dateTime != null && TextUtils.isEmpty(dateTime.getYear());
    }
}

/*
 * Holds a notification schedule as optional string fields, year through second plus weekday,
 * mapped from JSON keys of the same names. paramsValid checks ranges, getInterval picks a repeat
 * period from the most significant field that is set, and getFirstTime uses that period to turn
 * the fields into the next fire time in epoch milliseconds. Any field left empty keeps the current
 * time's value, so unset fields act as wildcards.
 */
package com.dalmeto.push.local.notification.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.sdk.base.log.BaseLog;

import java.io.Serializable;
import java.util.Calendar;

public class DateComponent implements Serializable {

    /**
     * Every field is a string and is parsed with Integer.parseInt only when used; a non-numeric
     * value throws in getFirstTime, and only paramsValid catches it.
     */
    @JSONField(name = "year")
    private String year;
    @JSONField(name = "month")
    private String month;
    @JSONField(name = "day")
    private String day;
    @JSONField(name = "hour")
    private String hour;
    @JSONField(name = "minute")
    private String minute;
    @JSONField(name = "second")
    private String second;
    @JSONField(name = "weekday")
    private String weekday;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    /**
     * Computes the next fire time by starting from now and overwriting each field that is set.
     * Without a year the schedule repeats, so the time is moved forward by getInterval() (a
     * calendar month for a monthly one) until it is no longer in the past. For example, hour=9,
     * minute=0, second=0 evaluated at 10:00 gives today 09:00, which is past, so one 24h step
     * yields tomorrow 09:00. The loop relies on a non-zero interval, which paramsValid guarantees
     * by requiring minute.
     */
    public long getFirstTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if(!TextUtils.isEmpty(year)){
            calendar.set(Calendar.YEAR, Integer.parseInt(year));
        }
        if(!TextUtils.isEmpty(month)){
            // The data uses 1-based months, while Calendar.MONTH is 0-based, so "3" becomes 2,
            // which is March.
            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        }
        if(!TextUtils.isEmpty(day)){
            // Calendar.getInstance() is lenient by default, so day 31 in a 30-day month resolves
            // to the 1st of the following month.
            calendar.set(Calendar.DATE, Integer.parseInt(day));
        }
        if(!TextUtils.isEmpty(hour)){
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        }
        if(!TextUtils.isEmpty(minute)){
            calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        }
        if(!TextUtils.isEmpty(second)){
            calendar.set(Calendar.SECOND, Integer.parseInt(second));
        }
        if(!TextUtils.isEmpty(weekday)){
            // Calendar numbers DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday), the same range
            // paramsValid accepts.
            calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(weekday));
        }

        long duration = getInterval();
        long firstTime = calendar.getTimeInMillis();
        // A monthly schedule (day without month or weekday) moves by calendar months, so it keeps
        // its day whatever the month's length.
        boolean monthly = TextUtils.isEmpty(month) && TextUtils.isEmpty(weekday) && !TextUtils.isEmpty(day);
        // When a year is set the loop does not run, so a past absolute date is returned unchanged
        // and lies in the past.
        while (firstTime < System.currentTimeMillis() &&
                TextUtils.isEmpty(year)){
            if (monthly) {
                calendar.add(Calendar.MONTH, 1);
                firstTime = calendar.getTimeInMillis();
            } else {
                // Example: weekday=2 (Monday), hour=9, evaluated on a Tuesday gives this week's
                // Monday 09:00, which is past, so one 7-day step yields next Monday 09:00.
                firstTime += duration;
            }
        }
        BaseLog.i("notification getFirstTime = " + firstTime);
        return firstTime;
    }

    /**
     * The first matching field wins, from month down to second; year is never considered. Example:
     * hour=9, minute=0, second=0 gives 24h, while adding weekday=2 gives 7 days. It returns 0 only
     * when month, weekday, day, hour, minute and second are all empty.
     */
    public long getInterval(){
        long duration = 0;
        if(!TextUtils.isEmpty(month)){
            // This is a fixed 365 days, not a calendar year.
            duration = 365 * 24 * 3600L * 1000;
        }
        else if(!TextUtils.isEmpty(weekday)){
            duration = 24 * 3600L * 1000 * 7;
        }
        else if(!TextUtils.isEmpty(day)){
            // getFirstTime steps this case by calendar months instead, so 30 days is only what
            // getInterval reports to callers.
            duration = 24 * 3600L * 1000 * 30;
        }
        else if(!TextUtils.isEmpty(hour)){
            duration = 24 * 3600L * 1000;
        }
        else if(!TextUtils.isEmpty(minute)){
            duration = 3600L * 1000;
        }
        else if(!TextUtils.isEmpty(second)){
            duration = 60L * 1000;
        }
        return duration;
    }

    /**
     * minute and second are required and every other field is optional. Each field that is set
     * must fall in its range: day may be 1 to 31 whatever the month, and year must be at least
     * 1970. Any parse failure is caught and gives false. For example, month "13" is rejected by
     * the range check and "abc" by the caught NumberFormatException.
     */
    public boolean paramsValid(){
        try {
            if (TextUtils.isEmpty(minute)
                    || TextUtils.isEmpty(second)) {
                return false;
            }
            if(!TextUtils.isEmpty(year)
                    && Integer.parseInt(year) < 1970) {
                return false;
            }
            if(!TextUtils.isEmpty(month)
                    && (Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12)) {
                return false;
            }
            if(!TextUtils.isEmpty(day)
                    && (Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31)) {
                return false;
            }
            if(!TextUtils.isEmpty(hour)
                    && (Integer.parseInt(hour) < 0 || Integer.parseInt(hour) > 23)) {
                return false;
            }
            // minute and second are already known to be non-empty here, so only their range checks
            // matter.
            if(!TextUtils.isEmpty(minute)
                    && (Integer.parseInt(minute) < 0 || Integer.parseInt(minute) > 59)) {
                return false;
            }
            if(!TextUtils.isEmpty(second)
                    && (Integer.parseInt(second) < 0 || Integer.parseInt(second) > 59)) {
                return false;
            }
            if(!TextUtils.isEmpty(weekday)
                    && (Integer.parseInt(weekday) < 1 || Integer.parseInt(weekday) > 7)) {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

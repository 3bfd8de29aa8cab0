/*
 * A bean extending BaseSvrResult with six int and two String properties, each with a getter and
 * setter, so a JSON mapper can fill it from keys that match the property names. Flags such as
 * isGuest and isHoliday are ints, not booleans, so how a value is tested is up to the caller.
 * isVaild keeps that spelling in its getter and setter, so the key must be spelled the same way.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.BaseSvrResult;

public class YouthResult extends BaseSvrResult {

    private int limitType;
    private int onlineToday;
    private int remainOnline;
    private int isGuest;
    private int isHoliday;
    private int isVaild;
    /**
     * The curfew start and end stay the raw strings of the answer; nothing here parses them.
     */
    private String curfewStartTime;
    private String curfewEndTime;

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getOnlineToday() {
        return onlineToday;
    }

    public void setOnlineToday(int onlineToday) {
        this.onlineToday = onlineToday;
    }

    public int getRemainOnline() {
        return remainOnline;
    }

    public void setRemainOnline(int remainOnline) {
        this.remainOnline = remainOnline;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getIsVaild() {
        return isVaild;
    }

    public void setIsVaild(int isVaild) {
        this.isVaild = isVaild;
    }

    public String getCurfewStartTime() {
        return curfewStartTime;
    }

    public void setCurfewStartTime(String curfewStartTime) {
        this.curfewStartTime = curfewStartTime;
    }

    public String getCurfewEndTime() {
        return curfewEndTime;
    }

    public void setCurfewEndTime(String curfewEndTime) {
        this.curfewEndTime = curfewEndTime;
    }
}

/*
 * Gson fills every field from the snake_case key beside it, and the fields are exposed only
 * through getters, so the object is read-only once parsed.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Real-name and play-limit state of an account, as the login and anti-addiction answers carry it.
 */
public class YouthMsg {
    /**
     * Status codes and flags stay raw ints with no mapping here. An absent key reads as 0, which
     * callers cannot tell apart from a 0 the server sent.
     */
    @SerializedName("auth_status")
    private int authStatus;
    @SerializedName("limit_type")
    private int limitType;
    @SerializedName("limit_age")
    private int limitAge;
    @SerializedName("is_guest")
    private int isGuest;
    @SerializedName("has_real_info")
    private int hasRealInfo;
    @SerializedName("is_holiday")
    private int isHoliday;
    /**
     * Today's played and remaining amounts as the server counts them. No unit is converted here.
     */
    @SerializedName("online_today")
    private int onlineToday;
    @SerializedName("remain_today")
    private int remainToday;
    /**
     * The ban window bounds stay strings that nothing here parses, so callers must handle their
     * format and the null left when a key is absent.
     */
    @SerializedName("login_ban_beg")
    private String loginBanBeg;
    @SerializedName("login_ban_end")
    private String loginBanEnd;
    /**
     * Real name and id as the server returns them. Both stay null when the answer omits them.
     */
    @SerializedName("real_name")
    private String realName;
    @SerializedName("real_id")
    private String realId;

    public int getAuthStatus() {
        return authStatus;
    }

    public int getLimitType() {
        return limitType;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public int getHasRealInfo() {
        return hasRealInfo;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public int getOnlineToday() {
        return onlineToday;
    }

    public int getRemainToday() {
        return remainToday;
    }

    public String getLoginBanBeg() {
        return loginBanBeg;
    }

    public String getLoginBanEnd() {
        return loginBanEnd;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealId() {
        return realId;
    }
}

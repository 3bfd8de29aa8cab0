/*
 * Mutable launch options: the status and navigation bars are shown and stay-awake is off by
 * default.
 */
package com.dalmeto.webcontainer.model;

import com.google.gson.JsonObject;

/**
 * Launch options of a web page, parsed from the extra JSON and overridden by url query flags.
 */
public class OpenWebParams {
    private String pushStyle;
    /**
     * A String rather than a boolean, with both a getter and a setter.
     */
    private String isLogin;
    private boolean showStatusBar = true;
    private boolean showNavigationBar = true;
    private boolean stayAwake = false;
    /**
     * Public, and 0 until assigned.
     */
    public int orientation;
    /**
     * Public, and null until assigned.
     */
    public JsonObject extra;

    public String getPushStyle() {
        return pushStyle;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    public boolean isStayAwake() {
        return stayAwake;
    }

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
    }
}

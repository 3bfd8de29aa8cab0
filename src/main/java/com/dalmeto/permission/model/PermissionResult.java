/*
 * Mutable bean returned for a permission check. ret and msg give the outcome, response and
 * isRequested are ints so they serialise as numbers, and the two SDK levels describe the device
 * and the app.
 */
package com.dalmeto.permission.model;

/**
 * The result of a permission check, sent as route data.
 */
public class PermissionResult {
    private int ret;
    private String msg;
    private int response;
    private int isRequested;
    private int androidOsSdkInt;
    private int androidTargetSdkVersion;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResponse() {
        return response;
    }

    /**
     * Returns the same field as getResponse; it has an is prefix but returns an int.
     */
    public int isResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    /**
     * Kept as an int rather than a boolean, like response, so JSON carries a number.
     */
    public int getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(int isRequested) {
        this.isRequested = isRequested;
    }

    public int getAndroidOsSdkInt() {
        return androidOsSdkInt;
    }

    public void setAndroidOsSdkInt(int androidOsSdkInt) {
        this.androidOsSdkInt = androidOsSdkInt;
    }

    public int getAndroidTargetSdkVersion() {
        return androidTargetSdkVersion;
    }

    public void setAndroidTargetSdkVersion(int androidTargetSdkVersion) {
        this.androidTargetSdkVersion = androidTargetSdkVersion;
    }
}

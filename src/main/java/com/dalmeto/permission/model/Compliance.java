/*
 * Bean for one permission request in the compliance flow, carrying its outcome and serialised with
 * fastjson. The granted boolean is kept out of JSON and shown there only through the response
 * accessor pair, so JSON sees an int. The two SDK levels are plain fields that the caller fills
 * in.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A compliance request and its outcome; granted is written as "response": 1/0.
 */
public class Compliance {
    private String permission;
    private String rationale;
    private boolean dialogRationale;
    private int closeTransformPolicy;
    @JSONField(serialize = false, deserialize = false)
    private boolean granted;
    private int androidOsSdkInt;
    private int androidTargetSdkVersion;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    /**
     * A boolean getter named get rather than is; fastjson still maps it to dialogRationale by the
     * get prefix.
     */
    public boolean getDialogRationale() {
        return dialogRationale;
    }

    public void setDialogRationale(boolean dialogRationale) {
        this.dialogRationale = dialogRationale;
    }

    public int getCloseTransformPolicy() {
        return closeTransformPolicy;
    }

    public void setCloseTransformPolicy(int closeTransformPolicy) {
        this.closeTransformPolicy = closeTransformPolicy;
    }

    public boolean getGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /**
     * granted as "response" 1/0, also in JSON.toJSON (route data maps), which callers cast to int.
     */
    @JSONField(name = "response")
    public int getResponse() {
        // Example: granted true gives 1 and false gives 0, so JSON never carries a boolean here.
        return granted ? 1 : 0;
    }

    @JSONField(name = "response")
    public void setResponse(int response) {
        // Only 1 means granted: 0, 2 or -1 all read back as denied.
        this.granted = response == 1;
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

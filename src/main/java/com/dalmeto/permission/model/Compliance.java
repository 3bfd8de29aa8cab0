package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.PermissionBool2IntSerializer;
import com.dalmeto.permission.utils.PermissionInt2BoolDeSerializer;

/**
 * A compliance request and its outcome; granted is written as "response": 1/0.
 */
public class Compliance {
    private String permission;
    private String rationale;
    private boolean dialogRationale;
    private int closeTransformPolicy;
    @JSONField(name = "response", serializeUsing = PermissionBool2IntSerializer.class, deserializeUsing = PermissionInt2BoolDeSerializer.class)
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

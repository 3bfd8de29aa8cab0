/*
 * Splits a permission request into a check, a filter, the request itself and the result callback.
 * Because implementations must stay Serializable, they cannot hold non-serializable fields such as
 * a Context or an Activity.
 */
package com.dalmeto.sdk.scanlogin.permission;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

/**
 * How a permission is checked and asked for. It travels to {@link PermissionRequestActivity} as an
 * intent extra, so it is Serializable.
 */
public interface PermissionRequestPolicy extends Serializable {

    boolean hasPermission(Context context, String perName);

    boolean shouldRequestPermission(Context context, String perName);

    void requestPermissions(Activity activity, String[] permissions, int requestCode);

    void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

/*
 * The default PermissionRequestPolicy: the check asks the Context about this process's own pid and
 * uid, every permission goes on to the request, and the result callback does nothing.
 */
package com.dalmeto.sdk.scanlogin.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * The platform's own check and request; the system answers at once for a permission already granted.
 */
public class DefaultPermissionRequestPolicy implements PermissionRequestPolicy {

    @Override
    public boolean hasPermission(Context context, String perName) {
        // Only PERMISSION_GRANTED counts, so a denied or unknown permission gives false.
        return context.checkPermission(perName, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean shouldRequestPermission(Context context, String perName) {
        // Always true, so this policy leaves no permission out of a request.
        return true;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Empty because this policy keeps no state for a result to update.
     */
    @Override
    public void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}

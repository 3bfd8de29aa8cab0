/*
 * Helpers that describe the state of a permission and detect an isHarmonyDevice-style system.
 * getPermissionInfo turns the asynchronous result of PermissionProcessor.checkPermission into a
 * PermissionInfo and passes it to the caller's callback. The device checks either read system
 * properties through reflection or look up a system string resource, and they return empty or
 * false when that fails.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.app.NotificationManagerCompat;

import com.dalmeto.permission.model.PermissionInfo;
import com.dalmeto.permission.model.PermissionResult;

import java.lang.reflect.Method;

public class PermissionInfoUtils {
    public static void getPermissionInfo(final Context context, final String permission, final IGetPermissionInfoCallback callback) {
        PermissionProcessor.checkPermission(context, permission, new ICheckPermissionCallback() {
            @Override
            public void callback(PermissionResult result) {
                PermissionInfo permissionInfo = null;
                // A ret of -16 bypasses the response fields. For the notification permission, the
                // first flag comes from NotificationManagerCompat, and any other permission gets
                // false. The second flag is false on this path.
                if (result.getRet() == -16) {
                    if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
                        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            permissionInfo = new PermissionInfo(true, false);
                        } else {
                            permissionInfo = new PermissionInfo(false, false);
                        }
                    } else {
                        permissionInfo = new PermissionInfo(false, false);
                    }
                } else if (1 == result.getResponse()) {
                    permissionInfo = new PermissionInfo(true, false);
                } else if (1 == result.getIsRequested()) {
                    permissionInfo = new PermissionInfo(false, false);
                } else {
                    permissionInfo = new PermissionInfo(false, true);
                }
                // The requested flag is set from isRequested on every path, whichever branch built
                // the object.
                permissionInfo.setRequested(result.getIsRequested() == 1);
                callback.result(permissionInfo);
            }
        });

    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection. Any exception, such as a
     * missing class or method, yields the empty string.
     */
    public static String getSystemProperty(String key) {
        String result = "";
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            result = (String) method.invoke(null, key);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public static boolean isHarmonyDevice() {
        String harmonyVersion = getSystemProperty("ro.build.version.harmony");
        String hwScPlatform = getSystemProperty("hw_sc.build.platform.version");
        // True when either property is non-empty. When both are empty, including when reflection
        // failed, the result is false.
        return !isTextEmpty(harmonyVersion) || !isTextEmpty(hwScPlatform);
    }

    private static boolean isTextEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String getHarmonyVersion() {
        return getSystemProperty("ro.build.version.harmony");
    }

    public static boolean isHarmony(Context context) {
        try {
            String systemBrand = "config_os_brand";
            final String harmonyBrand = "harmony";
            // Looks up the framework string resource config_os_brand and compares it to "harmony".
            // If the resource is absent, getIdentifier returns 0, getString throws, and the catch
            // returns false.
            int configOsBrandId = Resources.getSystem().
                    getIdentifier(systemBrand, "string", "android");
            String curBrand = context.getString(configOsBrandId);
            boolean isHarmony = harmonyBrand.equals(curBrand);
            return isHarmony;
        } catch (Exception e) {
            return false;
        }
    }
}

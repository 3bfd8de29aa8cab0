/*
 * Static helpers that read the running app's package metadata through the application object from
 * Apps, returning defaults when a lookup fails. Version name, package info, the debug flag and the
 * SDK-level check all go through the package manager. The app id prefers a value set at runtime
 * and otherwise reads the asset config through ResUtils.
 */
package com.dalmeto.sdk.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;

/**
 * 应用信息
 *
 */
public class AppUtil {

    /**
     * Zero means no id has been set, and getAppId then falls back to the config file.
     */
    private static int sClientId = 0;

    public static boolean isForeground(Context context) {
        // The context argument is ignored, and the answer comes from Apps alone.
        return Apps.getFrontStage();
    }

    public static String getVersionName(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            String packageName = context.getPackageName();
            return applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Throwable e) {
            BaseLog.e(e.getMessage());
        }
        // Any lookup failure is logged and yields an empty string rather than null.
        return "";
    }

    public static PackageInfo getPackageInfo() {
        try {
            Context context = Apps.getApplication();
            Context applicationContext = context.getApplicationContext();
            String packageName = context.getPackageName();
            return applicationContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            BaseLog.e(e.getMessage());
        }
        // On failure an empty PackageInfo is returned instead of null, with its fields left at
        // their defaults.
        return new PackageInfo();
    }

    /**
     * 获取当前版本名
     *
     * @return 当前版本
     */
    public static String getVersionName() {
        Context context = Apps.getApplication();
        return getVersionName(context);
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        synchronized (AppUtil.class) {
            Application application = Apps.getApplication();
            // Without an application object, the name comes from ActivityThread.currentPackageName
            // through reflection. That method is static, so the receiver passed to invoke is
            // ignored, and any failure returns null.
            if (application == null) {
                Class<?> activityThread;
                try {
                    activityThread = Class.forName("android.app.ActivityThread");
                    Method currentPackageName = activityThread.getDeclaredMethod("currentPackageName");
                    return (String) currentPackageName.invoke(activityThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            return application.getPackageName();
        }
    }

    public static ApplicationInfo getAppInfo() {
        return getPackageInfo().applicationInfo;
    }

    public static boolean adapt(int targetSdkVersion) {
        // True only when both the device and the app's target SDK reach the given level; for
        // example, device 33 with target 30 makes adapt(31) false.
        return Build.VERSION.SDK_INT >= targetSdkVersion && getAppInfo().targetSdkVersion >= targetSdkVersion;
    }

    /**
     * 判断当前应用是否是debug状态
     *
     * @return true 为test模式，false 非test模式
     */
    public static boolean isDebugMode() {
        try {
            PackageInfo pkgInfo = Apps.getApplication().getPackageManager().getPackageInfo(Apps.getApplication().getPackageName(), 0);
            if (pkgInfo != null) {
                ApplicationInfo appInfo = pkgInfo.applicationInfo;
                // The debug state is the FLAG_DEBUGGABLE bit of the application flags, and any
                // exception yields false.
                return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            BaseLog.d(e.getMessage());
        }
        return false;
    }

    public static int getAppId() {
        int clientId = sClientId;
        // Example: after setClientId(5) this returns 5; after setClientId(0) it reads U8_APPID,
        // which ResUtils turns into 0 if it is missing or not a number.
        return clientId == 0 ? ResUtils.getIntConfig(Apps.getApplication(), "U8_APPID") : clientId;
    }

    public static void setClientId(int clientId) {
        sClientId = clientId;
    }
}

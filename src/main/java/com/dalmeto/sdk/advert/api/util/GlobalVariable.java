/*
 * Supplies an application Context to the advert utilities, taken from setContext or else fetched
 * by reflection and cached.
 */
package com.dalmeto.sdk.advert.api.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class GlobalVariable {

    private static Context sAppContext = null;

    public static void setContext(Context context) {
        // Keeping the application context rather than the argument avoids holding an Activity
        // alive.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (sAppContext == null) {
            sAppContext = getCurrentApplication();
        }
        return sAppContext;
    }

    @SuppressLint("PrivateApi")
    private static Application getCurrentApplication() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentApplication");
            return (Application) method.invoke(clazz);
        } catch (Throwable e) {
            return null;
        }
    }
}

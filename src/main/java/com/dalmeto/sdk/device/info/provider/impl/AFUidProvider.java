/*
 * Obtains a UID from the class named by APPS_FLYER_LIB through reflection, so that library stays
 * optional. The static block records whether the class can be loaded, and hasEnv reports that
 * result. onInitialize runs initAFUid on the SDK executor, which stores the formatted id and
 * dispatches it as APPSFLYER_ID. Until that background task finishes, or if it fails, getValue
 * returns null.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;

public class AFUidProvider extends AbsProvider<String> {

    private static final String APPS_FLYER_LIB = "com.appsflyer.AppsFlyerLib";
    /**
     * Set once at class load; volatile so every thread sees the result of the class probe.
     */
    private static volatile boolean sHasEnv;
    private String mAFUid;

    static {
        try {
            Class.forName(APPS_FLYER_LIB);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Runs off the calling thread, so onInitialize returns before the id exists.
        SdkExecutors.getDefaultExecutorService().execute(this::initAFUid);
    }

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    @Override
    public String getValue() {
        return mAFUid;
    }

    /**
     * Any failure is only logged and leaves mAFUid null, and nothing is dispatched.
     */
    private void initAFUid() {
        try {
            // Reflective call of AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            Class<?> cls = Class.forName(APPS_FLYER_LIB);
            Method getInstanceMethod = cls.getDeclaredMethod("getInstance");
            Object appsFlyerInstance = getInstanceMethod.invoke(null);
            Method getAFUMethod = cls.getDeclaredMethod("getAppsFlyerUID", Context.class);
            Object afu = getAFUMethod.invoke(appsFlyerInstance, Apps.getApplication());
            mAFUid = Utils.formattedId(afu);
            ProviderManager.getInstance().dispatchId(IdType.APPSFLYER_ID, mAFUid);
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            DLog.w(e);
        }
    }
}

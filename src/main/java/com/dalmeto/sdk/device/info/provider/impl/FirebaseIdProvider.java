/*
 * Fetches the Firebase Analytics app instance id through reflection, so the Firebase library stays
 * optional. The static block checks that the class can be loaded, and hasEnv reports the result.
 * onInitialize starts the asynchronous getAppInstanceId task and attaches a dynamic-proxy
 * completion listener that runs on the SDK executor. When the listener fires, it stores the
 * formatted result and dispatches it as FIREBASE_ID. getValue returns null until that callback has
 * run.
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
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class FirebaseIdProvider extends AbsProvider<String> {

    private static final String FIREBASE_ANALYTICS = "com.google.firebase.analytics.FirebaseAnalytics";
    private static volatile boolean sHasEnv;
    /**
     * volatile because the listener's executor thread writes it while getValue may read it from
     * another thread.
     */
    private volatile String mFirebaseId;

    static {
        try {
            Class.forName(FIREBASE_ANALYTICS);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        try {
            // Reflective FirebaseAnalytics.getInstance(context).getAppInstanceId()
            // with an OnCompleteListener proxy run on the SDK executor
            Class<?> firebaseCls = Class.forName(FIREBASE_ANALYTICS);
            Method getInstanceMethod = firebaseCls.getDeclaredMethod("getInstance", Context.class);
            Object firebaseInstance = getInstanceMethod.invoke(null, Apps.getApplication());
            Method getAppInstanceIdMethod = firebaseCls.getDeclaredMethod("getAppInstanceId");
            Object task = getAppInstanceIdMethod.invoke(firebaseInstance);
            Class<?> taskCls = getAppInstanceIdMethod.getReturnType();
            // The listener interface is looked up in the same package as the returned task class,
            // so no task type name is written out.
            Class<?> listenerCls = Class.forName(taskCls.getPackage().getName() + ".OnCompleteListener");
            Method getResultMethod = taskCls.getDeclaredMethod("getResult");
            Object listener = Proxy.newProxyInstance(
                    FirebaseIdProvider.class.getClassLoader(),
                    new Class[]{listenerCls},
                    (proxy, method, args) -> {
                        mFirebaseId = Utils.formattedId(getResultMethod.invoke(task));
                        ProviderManager.getInstance().dispatchId(IdType.FIREBASE_ID, mFirebaseId);
                        DLog.d("firebase uid(onComplete): " + mFirebaseId);
                        return null;
                    }
            );
            Method addOnCompleteListenerMethod = taskCls.getDeclaredMethod("addOnCompleteListener", Executor.class, listenerCls);
            // Registration returns at once; the id arrives later on the executor thread.
            addOnCompleteListenerMethod.invoke(task, SdkExecutors.getDefaultExecutorService(), listener);
            DLog.d("wait for Task#addOnCompleteListener(Executor, OnCompleteListener<ResultT>)");
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            DLog.w(e);
        }
    }

    @Override
    public String getValue() {
        return mFirebaseId;
    }
}

/*
 * Hands each lifecycle hook of SimpleActivityCallback unchanged to every ActivityLifecycleListener
 * that DALREMEX holds at that moment. onCreate also decides whether the new activity replaces the
 * one DALREMEX stores.
 */
package com.dalmeto.sdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

/**
 * 当PCSDK当前没有可用的Activity时，将新创建的Activity设置给PCSDK。
 */
public class SdkActivityCallback extends SimpleActivityCallback {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Listeners are notified before the activity check, so they see every creation, including
        // activities that do not become DALREMEX's activity.
        each(l -> l.onCreate(activity, savedInstanceState));
        Activity prev = DALREMEX.getInstance().getActivity();
        if (prev != null) {
            // A previous activity that is still alive keeps its place even when a newer one is
            // created, so the stored activity is not necessarily the one in front.
            if (!prev.isFinishing() && !prev.isDestroyed()) {
                return;
            }
        }
        DALREMEX.getInstance().setActivity(activity);
    }

    /**
     * Every activity callback is passed on to the lifecycle listeners registered with DALREMEX.
     */
    private static void each(java.util.function.Consumer<ActivityLifecycleListener> event) {
        // The listener collection is fetched anew for each event, so a listener added between
        // events takes part in the next one.
        for (ActivityLifecycleListener l : DALREMEX.getInstance().getActivityLifeCycleListeners()) {
            event.accept(l);
        }
    }

    @Override
    public void onStart(Activity activity) {
        each(l -> l.onStart(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        each(l -> l.onRestart(activity));
    }

    @Override
    public void onResume(Activity activity) {
        each(l -> l.onResume(activity));
    }

    @Override
    public void onPause(Activity activity) {
        each(l -> l.onPause(activity));
    }

    @Override
    public void onStop(Activity activity) {
        each(l -> l.onStop(activity));
    }

    @Override
    public void onDestroy(Activity activity) {
        // DALREMEX's stored activity is not cleared here; the next onCreate replaces it once
        // isDestroyed reports true.
        each(l -> l.onDestroy(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        each(l -> l.onNewIntent(activity, intent));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        each(l -> l.onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        each(l -> l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        each(l -> l.onConfigurationChanged(activity, newConfig));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        each(l -> l.onSaveInstanceState(activity, outState));
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        each(l -> l.onRestoreInstanceState(activity, savedInstanceState));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        each(l -> l.onWindowFocusChanged(activity, hasFocus));
    }
}

/*
 * Forwards each ActivityLifecycleListener callback straight to an ActivityLifecycleDelegate,
 * passing the activity and arguments it receives without change or filtering. It covers the
 * delegate's full set of methods, including the restore-state, save-state and window-focus events.
 * The delegate is fixed at construction and shared by every callback, so one delegate sees every
 * event this listener receives.
 */
package com.beltador.compat.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.callback.ActivityLifecycleListener;

/**
 * 基于ActivityLifecycleListener的实现类，对生命周期分发，包含onRestoreInstanceState()、onSaveInstanceState()和onWindowFocusChanged()。
 */
public class ActivityLifecycleImplV164 implements ActivityLifecycleListener {

    /**
     * Final and public, and every method dereferences it, so it must be non-null before the
     * listener gets its first event.
     */
    public final ActivityLifecycleDelegate delegate;

    public ActivityLifecycleImplV164(ActivityLifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike ActivityLifecycleImplDefault, the activity comes from the listener call itself, not
     * from DALREMEX.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        delegate.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        delegate.onNewIntent(activity, intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        delegate.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        delegate.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        delegate.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        delegate.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        delegate.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        delegate.onStop(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        delegate.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Delegates reach this event and the two below only when wrapped in this class, since
     * ActivityLifecycleImplDefault has no counterpart for them.
     */
    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        delegate.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // outState is the same Bundle object the listener received, so anything the delegate puts
        // into it lands there.
        delegate.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        delegate.onWindowFocusChanged(activity, hasFocus);
    }
}

/*
 * Adapts AbsLCListener's activity-less callbacks onto an ActivityLifecycleDelegate by looking up
 * the current activity from the DALREMEX singleton at each event and passing it first. Only the
 * eleven callbacks overridden here reach the delegate. Its restore-state, save-state and
 * window-focus methods are never called through this class, while ActivityLifecycleImplV164 does
 * forward them.
 */
package com.beltador.compat.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.AbsLCListener;

/**
 * 基于AbsLCListener的实现类，对生命周期分发。
 */
public class ActivityLifecycleImplDefault extends AbsLCListener {

    /**
     * Set once in the constructor and dereferenced on every callback, so it must be non-null
     * before the first event arrives.
     */
    public final ActivityLifecycleDelegate delegate;

    public ActivityLifecycleImplDefault(ActivityLifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        delegate.onCreate(getActivity(), savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(getActivity(), intent);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy(getActivity());
    }

    @Override
    public void onPause() {
        delegate.onPause(getActivity());
    }

    @Override
    public void onResume() {
        delegate.onResume(getActivity());
    }

    @Override
    public void onStart() {
        delegate.onStart(getActivity());
    }

    @Override
    public void onRestart() {
        delegate.onRestart(getActivity());
    }

    @Override
    public void onStop() {
        delegate.onStop(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission and result arrays are handed on as the same objects received, not copies.
        delegate.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(getActivity(), newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * This is read on every event rather than cached, so the delegate gets whatever activity DALREMEX
     * holds at that moment. No null check is made.
     */
    private Activity getActivity() {
        return DALREMEX.getInstance().getActivity();
    }
}

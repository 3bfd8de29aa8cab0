/*
 * Defines the callbacks a lifecycle adapter forwards to, each taking the activity explicitly along
 * with the arguments Android passes to the matching Activity method. Every method has an empty
 * default body, so an implementation overrides only the events it needs.
 */
package com.beltador.compat.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 用于将对通知的处理分到该类去处理。
 */
public interface ActivityLifecycleDelegate {

    /**
     * savedInstanceState is passed on unchanged, and under Android's usual contract it is null
     * when the activity starts with no saved state.
     */
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onNewIntent(Activity activity, Intent intent) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onStart(Activity activity) {
    }

    default void onRestart(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    default void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}

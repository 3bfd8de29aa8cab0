/*
 * Mirrors Activity's lifecycle, result, permission, configuration and state callbacks, each with
 * the Activity first so one implementation can tell which activity called.
 */
package com.dalmeto.sdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle forwarded by BaseGameActivity. Java, so implementations may choose the
 * nullability of their parameters.
 */
public interface IActivityCallback {

    /**
     * As in Activity.onCreate, savedInstanceState is null when there is no saved state.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Same arguments as Activity.onActivityResult, where data may be null.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults run in parallel: grantResults[i] answers permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}

/*
 * Every hook is an empty method, so a subclass overrides only the events it needs and the rest do
 * nothing.
 */
package com.beltador.gamelib.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle listener of SDK versions before 1.6.4, whose events carry no activity.
 */
public abstract class AbsLCListener {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    /**
     * Gets the same arguments Android passes to an activity's permission result, but the activity
     * itself is not passed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Gets the request code, result code and intent of an activity result, with no activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Forwards each lifecycle, permission-result, activity-result, configuration, state-saving and
 * window-focus callback of this activity to the activity callback object obtained from XSdk,
 * passing the activity itself as the first argument. In each override the framework's super
 * implementation runs first and the delegate second, so the delegate sees the activity already in
 * its new state. On resume the activity also hands itself to the DALREMEX singleton before
 * forwarding. paperRouter lets code on other threads pass a route and its parameters to XSdk on
 * the UI thread.
 */
package com.dalmeto.cloudgames.wl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.IActivityCallback;

public class BaseGameActivity extends Activity {

    /**
     * Fetched once, when the activity object is constructed and before onCreate runs, so each
     * instance keeps whatever callback object XSdk returned at that moment.
     */
    private final IActivityCallback delegate = XSdk.getActivityCallbacks();

    public void paperRouter(String sdkRoute, String sdkParams) {
        // runOnUiThread runs the route at once when already on the UI thread and otherwise posts
        // it, so callers on any thread reach XSdk.route on the UI thread.
        runOnUiThread(() -> XSdk.route(sdkRoute, sdkParams));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delegate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        delegate.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        delegate.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume and before the delegate, so DALREMEX holds the most recently resumed
        // activity by the time the delegate runs.
        DALREMEX.getInstance().setActivity(this);

        delegate.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        delegate.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        delegate.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        delegate.onStop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        delegate.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The delegate runs after super, so its entries are added to the Bundle the framework has
        // already filled.
        super.onSaveInstanceState(outState);

        delegate.onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        delegate.onWindowFocusChanged(this, hasFocus);
    }
}

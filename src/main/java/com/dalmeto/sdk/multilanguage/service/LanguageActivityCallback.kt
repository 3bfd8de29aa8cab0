/*
 * Puts the saved language back on the app's resources at three activity events: resume,
 * configuration change and window focus change. The other callbacks are empty. Each of the three
 * calls the no-argument setLanguage, so it reads the type stored in XPref and does not take the
 * locale from the activity or from newConfig.
 */
package com.dalmeto.sdk.multilanguage.service

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.multilanguage.setLanguage

class LanguageActivityCallback : IActivityCallback {
    override fun onCreate(activity: Activity, bundle: Bundle?) {

    }

    override fun onStart(activity: Activity) {

    }

    override fun onResume(activity: Activity) {
        setLanguage()
    }

    override fun onPause(activity: Activity) {

    }

    override fun onStop(activity: Activity) {

    }

    /**
     * newConfig may carry the system locale, so the stored type is applied again.
     */
    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
        //恢复上次保存的语言类型

        setLanguage()
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }

    override fun onRestart(activity: Activity) {

    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        setLanguage()
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {

    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onDestroy(activity: Activity) {

    }
}

/*
 * Forwards the result of the SDK's own runtime permission request to the pending callback held in
 * TransferStation.permissionCallback. Every other activity hook here is left empty. The callback
 * gets -2 when no permissions came back, 0 when the first one is granted and -1 otherwise, and is
 * cleared afterwards.
 */
package com.dalmeto.permission.service

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle

import com.dalmeto.permission.IPermissionGrantCallback
import com.dalmeto.permission.TransferStation
import com.dalmeto.sdk.core.api.IActivityCallback

class PermissionActivityCallback : IActivityCallback {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreate(activity: Activity, bundle: Bundle?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onRestart(activity: Activity) {
    }

    /**
     * Results with any other request code are ignored and leave TransferStation.permissionCallback
     * in place for a later matching result.
     */
    override fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 1121 is the request code used for the SDK's own permission requests
        if (requestCode == 1121) {
            val callback: IPermissionGrantCallback? = TransferStation.permissionCallback
            if (permissions.isEmpty()) {
                // request was interrupted
                callback?.result(-2)
            } else {
                // Only the first entry of grantResults decides the outcome, so grantResults
                // [PERMISSION_GRANTED, PERMISSION_DENIED] still reports 0.
                var granted = grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                callback?.result(if (granted) 0 else -1)
            }
            // Clearing after delivery means a repeated result for code 1121 finds no callback, and
            // the ?. calls above do nothing.
            TransferStation.permissionCallback = null
        }
    }
}

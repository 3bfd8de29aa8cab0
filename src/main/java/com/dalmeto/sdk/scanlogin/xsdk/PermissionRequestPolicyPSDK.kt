/*
 * Permission policy that reads grant and request state from PermissionUtils and shows a Rationale
 * around the default request. requestPermissions shows the rationale before delegating, and
 * onPermissionResult dismisses it and records the permissions as requested.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.app.Activity
import android.content.Context
import com.beltador.gamelib.utils.PermissionUtils
import com.beltador.gamelib.utils.rationale.Rationale
import com.dalmeto.sdk.scanlogin.permission.DefaultPermissionRequestPolicy

internal object PermissionRequestPolicyPSDK : DefaultPermissionRequestPolicy() {

    override fun hasPermission(context: Context, perName: String): Boolean {
        return PermissionUtils.getPermissionInfo(perName).isGranted
    }

    override fun shouldRequestPermission(context: Context, perName: String): Boolean {
        // A permission is asked for only while PermissionUtils has no record of it being
        // requested, so it is asked at most once once results are recorded.
        return !PermissionUtils.getPermissionInfo(perName).isRequested
    }

    override fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        // Only the first permission's rationale is shown, even when several are requested
        // together.
        val rationale = Rationale.getRationale(permissions[0])
        if (rationale != null) Rationale.show(rationale)
        super.requestPermissions(activity, permissions, requestCode)
    }

    override fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Rationale.dismiss()
        // Marking these as requested makes later shouldRequestPermission calls return false for
        // them.
        PermissionUtils.setRequests(*permissions)
    }
}

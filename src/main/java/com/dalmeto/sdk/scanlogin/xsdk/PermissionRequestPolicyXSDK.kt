/*
 * Permission policy that hands the request to the IPermissionService compliance flow instead of
 * the system dialog. requestPermissions saves the request code, permissions and activity in the
 * object's fields, finishes the activity, then asks the service once it is destroyed. The service
 * calls back onSuccess or onFailed, which broadcast a result built from those saved fields through
 * PermissionBroadcastReceiver.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.beltador.gamelib.utils.PermissionUtils
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.permission.DefaultPermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.PermissionBroadcastReceiver
import com.dalmeto.sdk.util.context
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object PermissionRequestPolicyXSDK : DefaultPermissionRequestPolicy(), ICompliancePermissionCallback {

    /**
     * These fields carry one request from requestPermissions to the callbacks; a new request
     * overwrites them.
     */
    private var requestCode = 0
    private var permissions = arrayOf<String>()
    private var activity: WeakReference<Activity>? = null

    override fun hasPermission(context: Context, perName: String): Boolean {
        return PermissionUtils.getPermissionInfo(perName).isGranted
    }

    override fun shouldRequestPermission(context: Context, perName: String): Boolean {
        // Every check says to request, so the compliance service alone decides whether a dialog
        // appears.
        return true
    }

    override fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        this.permissions = permissions as Array<String>
        this.requestCode = requestCode
        this.activity = WeakReference(activity)
        // The activity is finished first and the request is sent only after it is destroyed.
        activity.finish()
        GlobalScope.launch(Dispatchers.IO) {
            // Polls every 100 ms on the IO dispatcher until the activity reports destroyed.
            while (!activity.isDestroyed) delay(100)
            // Only the first permission is sent to the service; if the service is missing, no
            // request is made and no callback fires.
            var rationale = XServiceManager.getServiceOrNull(IPermissionService::class.java)?.getRationale(permissions[0])
            XServiceManager.getServiceOrNull(IPermissionService::class.java)?.requestCompliance(JsonObject().apply {
                addProperty("permission", permissions[0])
                addProperty("rationale", rationale)
                addProperty("dialogRationale", true)
            }.getJson(), this@PermissionRequestPolicyXSDK)
        }
    }

    override fun onSuccess(retCode: Int, params: JSONObject?) {
        Slog.d("$retCode, $params")
        onRequestPermissionsResult(true)
    }

    override fun onFailed(errCode: Int, message: String?, params: JSONObject?) {
        Slog.d("$errCode, $message, $params")
        onRequestPermissionsResult(false)
    }

    private fun onRequestPermissionsResult(grant: Boolean) {
        // Every saved permission gets the same result, so one grant marks all of them
        // PERMISSION_GRANTED and one failure marks all PERMISSION_DENIED.
        PermissionBroadcastReceiver.post(context, requestCode, permissions, permissions.map { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        // Finishes the saved activity if the weak reference still holds it.
        activity?.get()?.finish()
    }
}

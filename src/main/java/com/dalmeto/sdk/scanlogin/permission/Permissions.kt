/*
 * Asks the user for a single runtime permission from any Context. request registers a one-shot
 * PermissionBroadcastReceiver and then launches PermissionRequestActivity, passing the permission,
 * request code and policy as extras. The activity's broadcast wakes the receiver, which
 * unregisters itself and reports whether the permission is now granted. defaultPolicy is the
 * shared policy used whenever none is given, and getValue/setValue let a property delegate to it.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.dalmeto.sdk.scanlogin.internal.Slog
import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * 动态权限申请辅助
 *
 */
object Permissions {
    /**
     * This code is both sent as an extra and matched against broadcasts, so two requests in flight
     * that share it both react to the first matching broadcast.
     */
    const val DEFAULT_REQUEST_CODE = 0x1234

    //Activity传递参数
    const val KEY_PERMISSION = "permission"
    const val KEY_REQUEST_CODE = "request_code"
    const val KEY_REQUEST_POLICY = "request_policy"

    //广播Action
    const val ACTION_RESULT = "com.dalmeto.sdk.action.PERMISSION_RESULT"

    //广播传递参数
    const val RESULT_PERMISSION = "permissions"
    const val RESULT_REQUEST_CODE = "requestCode"
    const val RESULT_REQUEST_POLICY = "grantResults"

    @JvmStatic
    var defaultPolicy: PermissionRequestPolicy = DefaultPermissionRequestPolicy()

    operator fun getValue(any: Any, property: KProperty<*>): PermissionRequestPolicy {
        return defaultPolicy
    }

    operator fun setValue(any: Any, property: KProperty<*>, policy: PermissionRequestPolicy) {
        defaultPolicy = policy
    }

    /**
     * 动态权限申请
     */
    @JvmStatic
    fun request(
        context: Context,
        permission: String,
        requestCode: Int = DEFAULT_REQUEST_CODE,
        requestPolicy: PermissionRequestPolicy = defaultPolicy,
        onResult: (Boolean) -> Unit = {}
    ) {
        Slog.i("requestPolicy=$requestPolicy")
        // If the policy declines, the callback gets false at once, and nothing is registered or
        // launched.
        if (!requestPolicy.shouldRequestPermission(context, permission)) {
            onResult.invoke(false)
            return
        }
        // The grant results in the broadcast are ignored: the permission is rechecked for this
        // process, so the Boolean reflects the actual current state.
        val receiver = PermissionBroadcastReceiver { rec, rc, _, _ ->
            if (requestCode == rc) {
                context.unregisterReceiver(rec)
                onResult.invoke(
                    context.checkPermission(
                        permission,
                        Process.myPid(),
                        Process.myUid()
                    ) == PackageManager.PERMISSION_GRANTED
                )
            }
        }
        // On API 33 and above, the receiver is registered as not exported, so broadcasts from
        // other apps can't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver, IntentFilter(ACTION_RESULT),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, IntentFilter(ACTION_RESULT))
        }
        // Registering before the launch ensures the receiver already exists when the result
        // broadcast arrives.
        startRequestPermissionActivity(context, permission, requestCode, requestPolicy)
    }

    private fun startRequestPermissionActivity(
        context: Context,
        permission: String,
        requestCode: Int,
        requestPolicy: PermissionRequestPolicy = defaultPolicy,
    ) {
        val intent = Intent(context, PermissionRequestActivity::class.java)
        intent.putExtra(KEY_PERMISSION, permission)
        intent.putExtra(KEY_REQUEST_CODE, requestCode)
        // The policy must implement Serializable or this cast throws, and the activity works on a
        // deserialized copy rather than this instance.
        intent.putExtra(KEY_REQUEST_POLICY, requestPolicy as Serializable)
        if (context !is Activity) {
            // Starting an activity from a Context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * These helpers read defaultPolicy at each call, so reassigning it changes their behaviour
     * from then on.
     */
    fun hasPermission(context: Context, perName: String): Boolean =
        defaultPolicy.hasPermission(context, perName)

    fun shouldRequestPermission(context: Context, perName: String): Boolean =
        defaultPolicy.shouldRequestPermission(context, perName)

    fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        defaultPolicy.requestPermissions(activity, permissions, requestCode)
    }

    fun onPermissionResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        defaultPolicy.onPermissionResult(activity, requestCode, permissions, grantResults)
    }
}

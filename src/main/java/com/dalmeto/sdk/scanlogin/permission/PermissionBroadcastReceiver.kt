/*
 * Carries the outcome of a permission request from the requesting activity back to the code that
 * asked for it, as a broadcast limited to the app's own package. post packs the request code, the
 * permission names and the grant results into an Intent. onReceive unpacks them and passes them to
 * the supplied lambda together with the receiver itself, so the lambda can unregister it.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 动态申请权限广播结果
 */
open class PermissionBroadcastReceiver(
    private val onResult: (rec: BroadcastReceiver, requestCode: Int, permissions: Array<String>, grantResults: IntArray) -> Unit
) : BroadcastReceiver() {

    companion object {
        fun post(
            context: Context,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            val intent = Intent(Permissions.ACTION_RESULT)
                .setPackage(context.packageName)
                .putExtra(Permissions.RESULT_PERMISSION, permissions)
                .putExtra(Permissions.RESULT_REQUEST_CODE, requestCode)
                .putExtra(Permissions.RESULT_REQUEST_POLICY, grantResults)
            context.sendBroadcast(intent)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        if (intent.action != Permissions.ACTION_RESULT) return
        // A missing request code becomes -1 and missing arrays become empty ones, so the callback
        // never receives null values.
        val requestCode = intent.getIntExtra(Permissions.RESULT_REQUEST_CODE, -1)
        val permissions = intent.getStringArrayExtra(Permissions.RESULT_PERMISSION) ?: emptyArray()
        val grantResults = intent.getIntArrayExtra(Permissions.RESULT_REQUEST_POLICY) ?: intArrayOf()
        onResult.invoke(this, requestCode, permissions, grantResults)
    }

}

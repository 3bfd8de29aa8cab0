/*
 * A short-lived activity that runs one permission prompt on behalf of Permissions.request. It
 * reads the permission, request code and policy from its launch intent and asks the policy whether
 * to prompt at all. Once the system answers, it passes the result to the policy, then broadcasts
 * it through PermissionBroadcastReceiver.post, and then finishes.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Bundle
import com.dalmeto.sdk.scanlogin.internal.Slog

internal class PermissionRequestActivity : Activity() {

    /**
     * The !! requires the launch intent to carry KEY_PERMISSION, as startRequestPermissionActivity
     * provides; without it, first access throws.
     */
    private val permission: String by lazy { intent.getStringExtra(Permissions.KEY_PERMISSION)!! }
    private val requestCode: Int by lazy {
        intent.getIntExtra(
            Permissions.KEY_REQUEST_CODE,
            Permissions.DEFAULT_REQUEST_CODE
        )
    }
    private val policy: PermissionRequestPolicy by lazy {
        intent.getSerializableExtra(
            Permissions.KEY_REQUEST_POLICY
        ) as PermissionRequestPolicy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Slog.i("requestPolicy=$policy")
        if (policy.shouldRequestPermission(this, permission)) {
            policy.requestPermissions(this, arrayOf(permission), requestCode)
        } else {
            // When the policy declines to prompt, the policy alone receives a made-up result of
            // one PERMISSION_DENIED entry, and the system is never asked.
            policy.onPermissionResult(
                this,
                requestCode,
                arrayOf(permission),
                intArrayOf(PERMISSION_DENIED)
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored, and the activity stays open.
        if (requestCode != this.requestCode) return

        policy.onPermissionResult(this, requestCode, permissions, grantResults)
        // The broadcast goes out after the policy has handled the result, so the receiver in
        // Permissions.request rechecks the permission only after that.
        PermissionBroadcastReceiver.post(this, requestCode, permissions, grantResults)
        finish()
    }
}

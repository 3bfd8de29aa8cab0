/*
 * A suspending permission check. A granted permission, or an API level below 23, returns at once;
 * otherwise the context requests the permission and the first emitted result decides.
 */
package com.dalmeto.sdk.util.permission

import android.content.pm.PackageManager
import android.os.Build
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.flow.requestPermission
import kotlinx.coroutines.flow.first

private const val REQUEST_CODE = 0x5eed

/**
 * Whether [permission] is granted, asking the user at the moment of use (as compliance rules want) when it is not;
 * null when the request could not be made.
 */
suspend fun hasCompliancePermission(permission: String): Boolean? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return true
    // runCatching turns any failure of the request into null, which callers must tell apart from
    // false, meaning denied.
    return runCatching { context.requestPermission(REQUEST_CODE, permission).first().granted }.getOrNull()
}

/*
 * Suspends the calling coroutine until Permissions.request reports whether this policy's request
 * ended with the permission granted.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 协程方法
 */
suspend fun PermissionRequestPolicy.grant(context: Context, permission: String): Boolean =
    suspendCancellableCoroutine { cont ->
        Permissions.request(context, permission, requestPolicy = this) {
            cont.resume(it)
        }
    }

/*
 * Suspends until the network-error dialog invokes its callback, then returns 0.
 */
package com.dalmeto.sdk.rn.pkgmanager

import com.dalmeto.sdk.rn.base.RN
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun suspendNetErrorDialog() : Int = suspendCancellableCoroutine { cont ->
    RN.rnNetErrorDialog?.invoke { cont.resume(0) }?.show()
}

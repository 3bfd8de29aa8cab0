/*
 * When invoked, this resumes the captured continuation with result 2, which ends that coroutine's
 * suspension.
 */
package com.dalmeto.sdk.rn.pkgmanager

import kotlinx.coroutines.CancellableContinuation

class DownloadSuspendFailedAction2(
    private val cont: CancellableContinuation<Int>
) : () -> Unit {
    override fun invoke() {
        cont.resumeWith(Result.success(2))
    }
}

/*
 * When invoked, this resumes the captured continuation with result 1, which ends that coroutine's
 * suspension.
 */
package com.dalmeto.sdk.rn.pkgmanager

import kotlinx.coroutines.CancellableContinuation

internal class DownloadSuspendOnCompleteAction(
    private val cont: CancellableContinuation<Int>
) : () -> Unit {
    override fun invoke() {
        cont.resumeWith(Result.success(1))
    }
}

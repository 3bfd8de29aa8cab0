/*
 * Runs the top-level acceptScanText, imported as sendScanText, in the given scope, and turns any
 * failure into an error event and an on-screen message.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.internal.scan.acceptScanText as sendScanText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends a scanned code to the server in [scope] and shows the answer on [view].
 */
internal class ScanCodePresenter(
    val view: ScanContract.View,
    val dispatcher: ScanLoginEventDispatcher?,
    private val scope: CoroutineScope
) {
    fun acceptScanText(data: ScanRequestData) {
        // An exception thrown inside reaches this handler: the dispatcher gets the exception and
        // the view gets its message, or empty text when there is none.
        scope.launch(CoroutineExceptionHandler { _, e ->
            dispatcher?.onScanError(e)
            view.onDisplayError(e.message.orEmpty())
        }) {
            sendScanText(data)
        }
    }
}

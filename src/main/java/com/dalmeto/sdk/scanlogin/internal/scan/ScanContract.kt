/*
 * Callbacks the scan page's view receives once a scanned code has gone to the server: a confirm
 * prompt, a shown message, or a network failure.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

internal interface ScanContract {
    interface View {
        /** The server knows [qrcode]; the user is asked to confirm the login. */
        fun onScanSuccess(qrcode: String, response: ScanResponse)

        fun onDisplayError(msg: String)

        fun onNetError()
    }
}

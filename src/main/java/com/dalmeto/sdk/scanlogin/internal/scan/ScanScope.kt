/*
 * Three calls with no arguments; a callback that stops the preview calls startPreview to scan
 * again.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

/**
 * What a decode callback may do with the scan page: restart or stop the scanning, or close the page.
 */
interface ScanScope {
    fun startPreview()
    fun stopPreview()
    fun dismiss()
}

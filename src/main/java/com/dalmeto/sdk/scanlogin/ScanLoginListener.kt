/*
 * Callbacks for one scan-login flow, and each one receives the flow's id. Every method has an
 * empty default body, so an implementation overrides only the events it needs. The events cover
 * start, the scan and auth steps, their responses (a code plus a `Result` map), end, and errors.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result

/**
 * 扫码登录事件
 */
interface ScanLoginListener {
    fun onStart(id: String) { }

    fun onScanBegin(id: String) { }
    fun onScanBackClick(id: String) { }
    fun onScanCanceled(id: String) { }
    fun onScanSuccess(id: String) { }
    fun onScanFinished(id: String) { }
    fun onScanError(id: String, e: Throwable) { }

    fun onScanResult(id: String, format: String, text: String) { }

    fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any?>>) { }

    fun onScanBackFromAuth(id: String) { }

    fun onAuthBegin(id: String) { }
    fun onAuthBackClick(id: String) { }
    fun onAuthCustomServiceClick(id: String) { }
    fun onAuthCanceled(id: String) { }
    fun onAuthCancelClick(id: String) { }
    fun onAuthAuthClick(id: String) { }
    fun onAuthSuccess(id: String) { }
    fun onAuthFinished(id: String) { }

    fun onAuthResponse(id: String, code: String, bffResult: Result<Map<String, Any?>>) { }

    fun onEnd(id: String) { }

    fun onError(id: String, e: Throwable) { }
}

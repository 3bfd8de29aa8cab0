/*
 * Events are made with QRTool.copy(...) and sent as a ClientUIEvent; GlobalScope lets a report
 * outlive the scan page.
 */
package com.dalmeto.sdk.scanlogin.tracking

import kotlinx.coroutines.GlobalScope

/**
 * An event of the QR decode tool (route papersdk://api/qrcode/decode); each event is a copy of [QRTool].
 */
internal data class QRToolEvent(
    val channel: String? = null,
    val code: String? = null,
    val detail: String? = null,
    val element: String? = null,
    val elapse: Elapse? = null,
) {
    /**
     * channel becomes the action, code the result and detail the extra.
     */
    fun send() = ClientUIEvent(
        model = "QRTool",
        page = "ScanPage",
        action = channel,
        element = element,
        result = code,
        extra = detail,
        elapse = elapse,
    ).send(GlobalScope)
}

internal val QRTool = QRToolEvent()

/*
 * Turns scan-login lifecycle callbacks into flat analytics maps and hands each one to the injected
 * reportAction. Each callback builds its map through report and tags it with the scan page or auth
 * page name. The state is per session: onStart resets the timestamps and flags, and onScanBegin
 * and onAuthBegin record start times in whole seconds of elapsed realtime. The close events
 * compute time on page from those start times. Time spent on the auth page after the scan finished
 * is added to the scan start, so it drops out of the scan page's dwell time.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.os.SystemClock
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.ScanLoginListener
import kotlin.math.max

class QrLoginReport(private val reportAction: (map: Map<String, Any?>) -> Unit) :
    ScanLoginListener {
    private var authBeginTimeStamp: Long = 0
    private var scanBeginTimeStamp: Long = 0
    private var scanOpened = false
    private var scanFinished = false

    @Suppress("SameParameterValue")
    private fun report(
        pageName: String? = null,
        actionType: String? = null,
        elementName: String? = null,
        timeOnPages: Long = 0,
        eventResult: Int? = null,
        extra: String? = null,
    ) {
        // When no eventResult is given, it defaults to 1 for the open, click and close action
        // types and to 0 otherwise, so router events and events with a null action type report 0
        // unless a value is passed.
        reportAction(
            mutableMapOf<String, Any?>(
                "modelName" to "SCAN",
                "isLauncher" to 0,
                "pageName" to pageName,
                "actionType" to actionType,
                "elementName" to elementName,
                "timeOnPages" to timeOnPages,
                "eventResult" to (eventResult ?: when (actionType) {
                    "open" -> 1
                    "click" -> 1
                    "close" -> 1
                    else -> 0
                }),
                "extra" to extra,
            )
        )
    }

    override fun onStart(id: String) {
        scanBeginTimeStamp = 0
        authBeginTimeStamp = 0
        scanOpened = false
        scanFinished = false
    }

    override fun onScanBegin(id: String) {
        scanOpened = true
        // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so
        // differences between these second values stay monotonic.
        scanBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(pageName = QR_PAGE, actionType = "open")
    }

    override fun onScanBackClick(id: String) {
        report(pageName = QR_PAGE, actionType = "click", elementName = "closebutton")
    }

    override fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any?>>) {
        report(
            pageName = QR_PAGE,
            actionType = "router",
            elementName = "scansuccess",
            eventResult = bffResult.success.int
        )
    }

    override fun onScanCanceled(id: String) {
        // Example: the scan opens at 100 s and a 20 s auth follows a finished scan, which moves
        // the start to 120 s, so a cancel at 150 s reports 30; max clamps any negative result to
        // 0.
        report(
            pageName = QR_PAGE,
            actionType = "close",
            timeOnPages = max(
                0,
                (SystemClock.elapsedRealtime() / 1000 - scanBeginTimeStamp)
            )
        )
    }

    override fun onScanError(id: String, e: Throwable) {
        report(pageName = QR_PAGE, extra = e.message)
    }

    override fun onScanFinished(id: String) {
        scanFinished = true
    }

    override fun onAuthBegin(id: String) {
        authBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(pageName = AUTH_PAGE, actionType = "open")
    }

    override fun onAuthAuthClick(id: String) {
        report(pageName = AUTH_PAGE, actionType = "click", elementName = "agreeauthbutton")
    }

    override fun onAuthBackClick(id: String) {
        report(pageName = AUTH_PAGE, actionType = "click", elementName = "returnbutton")
    }

    override fun onAuthCancelClick(id: String) {
        report(pageName = AUTH_PAGE, actionType = "click", elementName = "cancelbutton")
    }

    override fun onAuthFinished(id: String) {
        val authDuration = SystemClock.elapsedRealtime() / 1000 - authBeginTimeStamp
        // The auth duration is shifted into the scan start only after the scan has finished, so a
        // later scan close excludes the auth time.
        if (scanFinished) {
            scanBeginTimeStamp += authDuration
        }
        report(
            pageName = AUTH_PAGE,
            actionType = "close",
            timeOnPages = max(0, authDuration)
        )
    }

    override fun onError(id: String, e: Throwable) {
        // An error before the scan page opened is reported as a failed open of the scan page with
        // eventResult 0, while a later error is sent without a page, carrying only the message.
        if (!scanOpened) {
            report(pageName = QR_PAGE, actionType = "open", eventResult = 0, extra = e.message)
        } else {
            report(extra = e.message)
        }
    }

    companion object {
        private const val AUTH_PAGE = "UserAuthPage"
        private const val QR_PAGE = "ScanQRPage"
    }

    /**
     * Converts the scan response's success flag into the 1 or 0 that eventResult carries.
     */
    private val Boolean.int: Int
        get() = if (this) {
            1
        } else {
            0
        }
}

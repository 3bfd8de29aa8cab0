/*
 * Sends DOID lifecycle events to the ad analytics reporter when those classes are on the
 * classpath. `reportRequest` always reports the request payload. It then adds at most one outcome:
 * success, timeout or failure. `reportException` adds a failure event for thrown errors. Each send
 * goes through a private `report` overload that finds the `AdEvent` by name, so a missing
 * environment or a reporter error is logged and does not propagate.
 */
package com.dalmeto.sdk.risk.internal

import com.google.gson.Gson
import com.dalmeto.ad.analytics.common.track.AdEvent
import com.dalmeto.ad.analytics.common.track.AdEventReporter
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.effectiveId
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.Ktx

internal object DoidReport {

    /**
     * 项目中是否包含 [AdEventReporter]、[AdEvent] 类；
     */
    private val hasEnv by lazy {
        // Both classes are looked up by name once, and the lazy value caches the result. Any
        // `Throwable`, such as `ClassNotFoundException`, makes it false.
        try {
            Class.forName("com.dalmeto.ad.analytics.common.track.AdEventReporter")
            Class.forName("com.dalmeto.ad.analytics.common.track.AdEvent")
            true
        } catch (e: Throwable) {
            RcLog.w(throwable = e)
            false
        }
    }

    /**
     * These values are matched against `AdEvent.eventName` in `report`.
     */
    val DOID_REQUEST by lazy {
        "B0L3RS30KL2KJ"
    }

    val DOID_SUCCESS by lazy {
        "B0L20JK1R6HBR"
    }

    val DOID_TIMEOUT by lazy {
        "B0L31I5OFRO2O"
    }

    val DOID_FAILURE by lazy {
        "B0L365PA7VNUF"
    }

    val DOID_LOCAL_GENERATE by lazy {
        "B10BRK325M7JD"
    }

    /**
     * Reports a local-generation event and returns the receiver unchanged, so it can sit inside an
     * expression chain.
     */
    fun <T> T.reportLocalDoid() = apply { report(DOID_LOCAL_GENERATE, emptyMap()) }

    fun reportRequest(
        deviceId: String,
        boxId: String? = null,
        localDoid: String? = null,
        result: Result<Map<String, String>>
    ) {
        // Without the analytics classes nothing is built or sent.
        RcLog.d("hasEnv=$hasEnv")
        if (!hasEnv) return

        // The `information` and `third_device_id` values are themselves JSON strings nested inside
        // the request JSON.
        val gson = Gson()
        // DOID_REQUEST
        val request = mapOf(
            "information" to gson.toJson(
                mapOf(
                    "os" to "android",
                    "device_id" to deviceId,
                    "paper_device_id" to PuidFactory.create(),
                    "android_id" to RiskCtrl.androidIdFactory.effectiveId(),
                    "oaid" to RiskCtrl.oaidFactory.effectiveId(),
                    "gaid" to RiskCtrl.gaidFactory.effectiveId(),
                    "afid" to RiskCtrl.afidFactory.effectiveId(),
                    "firebaseid" to RiskCtrl.firebaseIdFactory.effectiveId()
                )
            ),
            "third_device_id" to gson.toJson(
                mapOf(
                    "shumei" to boxId,
                    "sdk_DOID" to localDoid
                )
            )
        ).getJson()
        // The request event is sent before the outcome, whatever the result.
        report(DOID_REQUEST, request)
        // DOID_SUCCESS
        if (result.success) {
            report(DOID_SUCCESS, result.getJson())
        }
        // DOID_TIMEOUT
        else if (result.code == -12) {
            // Code -12 is treated as a timeout. The reported time is the `DoidRequestTimeout`
            // value, or 15 * 1000 = 15000 if `tryGet` gives null.
            report(
                DOID_TIMEOUT,
                mapOf(
                    "is_timeout" to 1,
                    "request_content" to request,
                    "request_time" to (Ktx.tryGet(DoidRequestTimeout) ?: 15 * 1000)
                )
            )
        }
        // DOID_FAILURE
        else if (result.error) {
            // This is reached only when the result is neither a success nor code -12, and the
            // result is marked as an error. Otherwise no outcome event is sent.
            report(
                DOID_FAILURE,
                mapOf(
                    "is_fail" to 1,
                    "fail_reason" to result.getJson()
                )
            )
        }
    }

    fun reportException(exception: Throwable? = null) {
        // A normal finish passes null, which sends nothing.
        if (exception == null) return

        // DOID_FAILURE
        report(
            DOID_FAILURE,
            mapOf(
                "is_fail" to 1,
                "fail_reason" to exception.toString()
            )
        )
    }

    private fun report(event: String, data: Map<String, Any?>) {
        RcLog.d("hasEnv=$hasEnv, $event, $data")
        try {
            if (!hasEnv) return
            // `find` gives null when no `AdEvent` has this name, and that null is passed on as is.
            AdEventReporter.report(AdEvent.values().find { it.eventName == event }, data)
        } catch (e: Throwable) {
            RcLog.w(throwable = e)
        }
    }

    /**
     * This overload takes an already-serialized JSON string, as used for the request and success
     * payloads.
     */
    private fun report(event: String, data: String) {
        RcLog.d("hasEnv=$hasEnv, $event, $data")
        try {
            if (!hasEnv) return
            AdEventReporter.report(AdEvent.values().find { it.eventName == event }, data)
        } catch (e: Throwable) {
            RcLog.w(throwable = e)
        }
    }
}

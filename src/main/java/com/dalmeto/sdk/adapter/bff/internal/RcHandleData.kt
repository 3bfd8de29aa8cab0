/*
 * Mutable record of one risk handling, turned into a tracking event by report. `when` is taken at
 * construction from elapsedRealtime, a clock counted from boot rather than wall time.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.SystemClock

/**
 * One risk handling, as tracked from its start to its end.
 */
internal class RcHandleData {
    var riskrouter: String? = null
    var appid: String? = null
    var doid: String? = null
    var riskCode: Int = 0
    var riskid: String? = null
    var riskResult: Int = 0
    var extra: String? = null
    var duration: Long = 0
    var eventResult: String? = null
    var `when`: Long = SystemClock.elapsedRealtime()
}

/**
 * Outcome codes of a risk handling: 0 occurred, 1 passed, 2 failed.
 */
internal enum class RiskResult(val code: Int) {
    OCCUR(0),
    PASSED(1),
    FAIL(2),
}

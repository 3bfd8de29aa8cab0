/*
 * Tracks each risk handle by its id, reporting once when handling starts and again when it ends.
 * The end report reuses the data object stored at start and adds the final result, extra JSON,
 * event code and duration.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.SystemClock
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.DoidProvider
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.SimpleRiskEventListener
import com.dalmeto.sdk.risk.util.getJson
import okhttp3.Response

internal object RiskHandleEventListener: SimpleRiskEventListener() {
    /**
     * Holds entries only between onHandleStart and onHandleEnd for the same id. A repeated start
     * overwrites the entry, and an end with no stored start reports nothing.
     */
    private val map = mutableMapOf<String, RcHandleData>()

    override fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any?>>) {
        // tracker -- start
        val data = RcHandleData()
            .apply {
                riskrouter = response?.request?.url?.toString()
                appid = BffAppIdProvider.getId()
                doid = DoidProvider.getId()
                riskCode = result.code
                riskid = result.id
                riskResult = RiskResult.OCCUR.code
            }
        report(data)

        map[id] = data
    }

    override fun onHandleEnd(id: String, handleResult: Result<Map<String, Any?>>) {
        // tracker -- ending
        map.remove(id)?.let {
            // Handles with risk code 2210 get no end report, and their entry is still removed.
            if (it.riskCode == 2210) return
            it.extra = handleResult.getJson()
            it.riskResult = if (handleResult.success) RiskResult.PASSED.code else RiskResult.FAIL.code
            // Divides the elapsedRealtime difference in milliseconds by 1000, so 4500 ms gives 4.
            it.duration = (SystemClock.elapsedRealtime() - it.`when`) / 1000
            it.eventResult = handleResult.code.toString()
            report(it)
        }
    }
}

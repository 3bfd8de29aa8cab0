/*
 * Pluggable sink for TlogParams; Default sends them through the TLog builder.
 */
package com.dalmeto.tlog.kit

import com.beltador.gamelib.utils.tlog.TLogJson
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams
import com.dalmeto.tlog.TLog

/**
 * tlog的上报方式
 */
interface TlogReportStrategy {

    fun report(params: TlogParams)

    /**
     * 通过tlog引擎上报到[TlogParams.app]应用, 格式为[TlogParams.format]
     */
    open class Default : TlogReportStrategy {
        override fun report(params: TlogParams) {
            // The app and format travel in the report policy, while the name, event and fields go
            // to the builder.
            val join = QosJoinParams()
            join.setApp(params.app)
            join.setFormat(params.format)
            TLog.builder(params.name)
                .setPartEvent(params.partEvent)
                .setParameter(params.parameters)
                .setReportPolicy(TLogJson.TlogReportPolicy(join))
                .create()
                .reportTLog()
        }
    }

    companion object {
        /**
         * A shared instance; Default is open, so a subclass can replace report.
         */
        val Default_2: Default = Default()
    }
}

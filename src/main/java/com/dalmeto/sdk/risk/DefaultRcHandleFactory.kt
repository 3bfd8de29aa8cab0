/*
 * Maps a numeric risk code to its handler: 2203 gives GraphicsHandler, 2204 MessageHandler and
 * 2206 DenyHandler, while 2205, 2207 and any unknown code give null.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.risk.handler.DenyHandler
import com.dalmeto.sdk.risk.handler.GraphicsHandler
import com.dalmeto.sdk.risk.handler.MessageHandler

internal object DefaultRcHandleFactory : RcHandler.Factory() {
    override fun create(code: Int): RcHandler? {
        return RiskCode.of(code)?.let {
            when (it) {
                RiskCode.Figure -> GraphicsHandler()
                RiskCode.Message -> MessageHandler()
                RiskCode.Denied -> DenyHandler()
                else -> null
            }
        }
    }
}

/*
 * Gives a FaceVeryHandler for any code that RiskCode.of maps to Face, and null for every other
 * code.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskCode
import com.dalmeto.sdk.risk.handler.FaceVeryHandler

/**
 * Adds the face check (2205), which the risk module's default factory leaves out.
 */
class RcHandleFactory : RcHandler.Factory() {
    override fun create(code: Int): RcHandler? = if (RiskCode.of(code) == RiskCode.Face) FaceVeryHandler() else null
}

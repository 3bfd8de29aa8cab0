/*
 * Picks where the login pages' protocol links come from: newInstance returns the oversea factory
 * when the context is oversea and the domestic one otherwise, and callers then ask that factory
 * for the list.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import com.dalmeto.bfflogin.uiconfig.protocol.impl.CnProtocolFactory
import com.dalmeto.bfflogin.uiconfig.protocol.impl.OcProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

/**
 * Where the protocol links of the login pages come from.
 */
interface ProtocolFactory {
    fun getProtocols(context: ProtocolContext): List<ProtocolInfo>

    companion object {
        fun newInstance(context: ProtocolContext): ProtocolFactory =
            if (context.isOversea) OcProtocolFactory() else CnProtocolFactory()
    }
}

/*
 * Builds the overseas agreement links, with names from string resources. URLs come from the
 * entity's protocols list when it is given, otherwise from default contract URLs carrying the
 * front-end language. For zh-CHT a single combined user-and-privacy entry is returned; every other
 * language gets separate user and privacy entries.
 */
package com.dalmeto.bfflogin.uiconfig.protocol.impl

import com.dalmeto.bfflogin.uiconfig.R
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

class OcProtocolFactory : ProtocolFactory {
    override fun getProtocols(context: ProtocolContext): List<ProtocolInfo> {
        // A present list must hold at least two URLs, or require throws, and an empty list fails
        // too. An absent list falls back to the defaults.
        val protocols = context.entity?.protocols
            ?.also { require(it.size >= 2) { "海外protocols给定协议需要2个, 当前${it.size}" } }

        val data = context.data
        val localize = context.localize

        val userProtocolUrl =
            "https://account.publisher.example/contract?key=userContract&lang=${data.frontLang}"
        val privacyProtocolUrl =
            "https://account.publisher.example/contract?key=privacyContract&lang=${data.frontLang}"

        if (data.frontLang == "zh-CHT") {
            val userAndPrivacyProtocol = ProtocolInfo(
                name = localize.getString(R.string.pc_uiconfig_user_and_privacy_protocol),
                url = protocols?.getOrNull(0)?.let { it + data.frontLang } ?: userProtocolUrl
            )
            return listOf(userAndPrivacyProtocol)
        }

        val userProtocol = ProtocolInfo(
            name = localize.getString(R.string.pc_uiconfig_user_protocol),
            url = protocols?.getOrNull(0)?.let { it + data.frontLang } ?: userProtocolUrl
        )
        val privacyProtocol = ProtocolInfo(
            name = localize.getString(R.string.pc_uiconfig_privacy_protocol),
            url = protocols?.getOrNull(1)?.let { it + data.frontLang } ?: privacyProtocolUrl
        )
        return listOf(userProtocol, privacyProtocol)
    }
}

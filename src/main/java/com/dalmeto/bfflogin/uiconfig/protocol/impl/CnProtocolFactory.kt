/*
 * Builds the list of agreement links shown at login, taking the first source that yields data: the
 * entity's protocol map, then its plain URL list paired with three fixed names, then a JSON file
 * bundled under assets/protocol, and finally three placeholder entries. getProtocols runs that
 * chain through getProtocolsInternal and configUserProtocols. When the context asks for braces, it
 * then rewraps every name in 《》.
 */
package com.dalmeto.bfflogin.uiconfig.protocol.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.gson.convert

class CnProtocolFactory : ProtocolFactory {
    override fun getProtocols(context: ProtocolContext): List<ProtocolInfo> {
        return getProtocolsInternal(context, context.entity).map { p ->
            if (!context.needBrace) p else {
                // strip any existing 《》 before wrapping the name again
                val name = p.name?.let {
                    // The lazy group sits between optional marks, so 《A》, A》 and A all give A, and
                    // names that are already wrapped are not doubled. A name the pattern cannot
                    // match, such as one with a line break, is kept as it is.
                    Regex("^《?(.*?)》?$").find(it)?.groupValues?.get(1) ?: it
                }
                if (name == null) p else p.copy(name = "《${name}》")
            }
        }
    }

    private fun getProtocolsInternal(
        context: ProtocolContext,
        entity: UiConfigEntity?
    ): List<ProtocolInfo> {
        val fromProtocolMap = entity?.protocolMap
            ?.takeIf { it.isNotEmpty() }
        if (fromProtocolMap != null) return fromProtocolMap

        // Fewer than three URLs throws IllegalArgumentException. Zip stops at the three names, so
        // any extra URLs are dropped.
        val fromProtocols = entity?.protocols.takeUnless { it.isNullOrEmpty() }
            ?.also { require(it.size >= 3) { "国服protocols给定协议需要3个, 当前${it.size}" } }
            ?.zip(arrayOf("用户协议", "隐私政策", "儿童隐私协议")) { url, name ->
                ProtocolInfo(name, url)
            }
            ?.toList()
        if (fromProtocols != null) return fromProtocols

        return configUserProtocols(context.localize, context.appId)
    }

    private fun configUserProtocols(
        context: Context,
        appId: String?
    ): List<ProtocolInfo> {
        try {
            val listed = context.assets
                .list("protocol")
                .orEmpty()
            // Files are tried in this order, so an app-specific file wins, and a null appId looks
            // for null.json. A file that fails to read or parse, or converts to null, is logged or
            // skipped and the next one is tried.
            arrayOf("$appId.json", "protocol.json", "default.json")
                .filter { it in listed }
                .map { "protocol/$it" }
                .forEach { file ->
                    try {
                        val type = object : TypeToken<List<ProtocolInfo>>() {}.type
                        val text = context.assets
                            .open(file)
                            .reader()
                            .readText()
                        val protocols = text.convert<List<ProtocolInfo>>(type)
                            ?.toList()
                        if (protocols != null) return protocols
                    } catch (e: Exception) {
                        Log.e("${Log.TAG}-CONFIG", "read $file error", e)
                    }
                }
        } catch (e: Exception) {
            Log.e("${Log.TAG}-CONFIG", e.message, e)
        }

        val defaultNotConfigured = arrayOf("$appId.json", "protocol.json", "default.json")
            .joinToString("/", prefix = "protocol/")
        Log.e("${Log.TAG}-CONFIG", "默认协议(${defaultNotConfigured})没有配置")

        // This gives three entries, matching the count the URL-list path produces, each with an
        // empty URL.
        return listOf(
            ProtocolInfo("待配置", ""),
            ProtocolInfo("待配置", ""),
            ProtocolInfo("待配置", "")
        )
    }
}

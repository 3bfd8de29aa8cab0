/*
 * Validates a list of ProtocolInfo entries during deserialization and throws JsonCheckException
 * with the first rule broken. A valid list is returned as parsed.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import java.lang.reflect.Type

class ProtocolListCheck : BaseDeserializer() {
    public override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        @Suppress("UNCHECKED_CAST")
        val value = parser.parseObject(type, fieldName) as List<ProtocolInfo>?

        getErrorMessage(value)?.let {
            throw JsonCheckException(it)
        }

        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * Returns null if the list is valid. A null or empty list gets the missing-protocols message,
     * more than three entries fail, and each entry needs a non-empty name and url, checked in
     * index order.
     */
    private fun getErrorMessage(protocols: List<ProtocolInfo>?): String? {
        return protocols?.takeIf {
            !it.isNullOrEmpty()
        }?.let {
            if (it.size > 3) {
                return@let "协议不能超过3个"
            }

            val totalProtocolName = it.mapIndexed { index, protocolInfo ->
                when {
                    protocolInfo.name.isNullOrEmpty() -> return@let "protocols[${index}].name is empty"
                    protocolInfo.url.isNullOrEmpty() -> return@let "protocols[${index}].url is empty"
                    else -> protocolInfo.name
                }
            }.fold("") { acc, s ->
                acc + s
            }

            // Names are concatenated, so the 30-character cap covers all names together: names of
            // 12 and 19 characters total 31 and fail.
            return@let if (totalProtocolName.length > 30) {
                "协议名称总长度不能超过30(含书名号), 当前${totalProtocolName.length}"
            } else {
                // This non-local return exits getErrorMessage with null, so the elvis fallback
                // below does not replace it.
                return null
            }
        } ?: "协议不可缺省"
    }
}

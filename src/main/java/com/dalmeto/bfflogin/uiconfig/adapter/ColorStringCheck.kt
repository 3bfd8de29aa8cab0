/*
 * Validates a parsed JSON value as an Android color string and returns it unchanged, rejecting any
 * value that Color.parseColor cannot read.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import android.graphics.Color
import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import java.lang.reflect.Type

class ColorStringCheck : ObjectDeserializer {
    override fun <T> deserialze(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        val value = parser.parse(fieldName)

        try {
            // This call only validates: its int result is discarded, and the raw parsed value is
            // returned rather than a color int.
            Color.parseColor(value.toString())
        } catch (e: Exception) {
            throw JsonCheckException("illegal color string %s:%s (eg. #FF0000)", fieldName, value)
        }

        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun getFastMatchToken() = 0
}

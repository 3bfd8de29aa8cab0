/*
 * Wraps fastjson field deserialization so that any failure in a subclass's actualDeserialize
 * surfaces as a JsonCheckException prefixed with the field name.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import java.lang.reflect.Type

abstract class BaseDeserializer : ObjectDeserializer {
    override fun <T> deserialze(parser: DefaultJSONParser, type: Type, fieldName: Any): T = try {
        actualDeserialize(parser, type, fieldName)
    } catch (e: Throwable) {
        // Throwable is caught, so errors are rewrapped too, and only the cause's message text
        // survives.
        throw JsonCheckException("$fieldName, ${e.message}")
    }

    override fun getFastMatchToken() = 0

    protected abstract fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type, fieldName: Any): T
}

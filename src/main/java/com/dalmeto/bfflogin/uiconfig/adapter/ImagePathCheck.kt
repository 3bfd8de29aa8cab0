/*
 * Deserializes a JSON string field as a local image path and rejects it unless the file exists and
 * decodes as a Drawable. checkPath is public and is reused by the nine-patch subclass.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.alibaba.fastjson.parser.DefaultJSONParser
import java.io.File
import java.lang.reflect.Type
import java.util.Locale

open class ImagePathCheck : BaseDeserializer() {
    override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        @Suppress("UNCHECKED_CAST")
        val path = parser.parseObject(String::class.java, fieldName) as String

        checkPath(path)?.let {
            throw JsonCheckException("illegal image path [%s: %s]", fieldName, it)
        }

        @Suppress("UNCHECKED_CAST")
        return path as T
    }

    /**
     * Returns null when the path is usable, otherwise a short reason. An empty string or "null" in
     * any letter case fails before the file system is touched.
     */
    fun checkPath(path: String): String? {
        return if (TextUtils.isEmpty(path) || "null" == path.lowercase(Locale.getDefault())) {
            "empty or null"
        } else try {
            when {
                !File(path).exists() -> "file path not exists"
                Drawable.createFromPath(path) == null -> "restricted access"
                else -> null
            }
        } catch (e: Exception) {
            e.message
        }
    }
}

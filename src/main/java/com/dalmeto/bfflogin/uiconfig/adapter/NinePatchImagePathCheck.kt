/*
 * Applies the image-path checks to nine-patch images, first requiring a .9.png suffix in any
 * letter case, then delegating to the inherited checkPath for existence and decodability.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import java.lang.reflect.Type
import java.util.Locale

class NinePatchImagePathCheck : ImagePathCheck() {
    override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        @Suppress("UNCHECKED_CAST")
        val path = parser.parseObject(String::class.java, fieldName) as String

        // 必须以.9.png结尾
        if (!"$path".lowercase(Locale.getDefault()).endsWith(".9.png")) {
            throw JsonCheckException(".9 image must endsWith \".9.png\" [%s: %s", fieldName, path)
        }

        super.checkPath(path)?.let {
            throw JsonCheckException("illegal image path [%s: %s]", fieldName, it)
        }

        @Suppress("UNCHECKED_CAST")
        return path as T
    }
}

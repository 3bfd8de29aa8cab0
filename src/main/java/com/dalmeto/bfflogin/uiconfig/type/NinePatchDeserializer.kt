/*
 * Nine-patch variant of ImageDeserializer. After the same existence and size checks, it also
 * requires the path to end in the case-sensitive .9.png suffix, and returns a NinePatchImagePath.
 */
package com.dalmeto.bfflogin.uiconfig.type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NinePatchDeserializer : ImageDeserializer() {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ImagePath? {
        val path = super.deserialize(json, type, context) ?: return null
        if (!path.path.endsWith(".9.png")) {
            throw UiConfigException("${path.path} not ends with '.9.png'")
        }

        return NinePatchImagePath(path.path)
    }
}

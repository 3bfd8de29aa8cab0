/*
 * Gson deserializer that turns a colour string such as #FF0000 into an HtmlColor, keeping both the
 * text and the int from Color.parseColor. A null element, a non-string value or an unknown colour
 * is rethrown as UiConfigException carrying the root cause's message.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.graphics.Color
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dalmeto.sdk.util.Throws
import java.lang.reflect.Type

open class HtmlColorDeserializer : JsonDeserializer<HtmlColor> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): HtmlColor {
        try {
            val colorString = json!!.asString
            val color = Color.parseColor(colorString)
            return HtmlColor(colorString, color)
        } catch (th: Throwable) {
            throw UiConfigException("illegal color string $json (eg. #FF0000), ${Throws.rootCause(th).message}")
        }
    }
}

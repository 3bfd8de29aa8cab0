/*
 * Gson deserializer that accepts an image path only if it names an existing file whose header
 * decodes to positive dimensions, and returns an ImagePath. It returns null when no element is
 * passed. pathError returns a reason string or null, and a reason becomes a UiConfigException.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.graphics.BitmapFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dalmeto.sdk.util.Throws
import java.io.File
import java.lang.reflect.Type

open class ImageDeserializer : JsonDeserializer<ImagePath?> {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ImagePath? {
        val path = json?.asString ?: return null
        val error = pathError(path)
        if (error != null) {
            throw UiConfigException("illegal image path '$path': $error")
        }

        return ImagePath(path)
    }

    private fun pathError(path: String): String? {
        if (path.isEmpty() || "null" == path.lowercase()) return "empty or null"

        return try {
            if (!File(path).exists()) return "not exists"

            val options = BitmapFactory.Options().apply {
                // Only the header is read, so the size is known without allocating pixels. A file
                // that is not a decodable image leaves the width and height non-positive.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)

            if (options.outWidth <= 0 || options.outHeight <= 0) {
                "w=${options.outWidth}, h=${options.outHeight}"
            } else null
        } catch (th: Throwable) {
            Throws.rootCause(th).message
        }
    }
}

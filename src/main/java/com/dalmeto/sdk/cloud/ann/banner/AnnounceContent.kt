/*
 * Holds one announcement parsed by Gson, with display fields derived on demand from the loosely
 * typed extra map. Each getter walks a path into extra with evaluatePath. It keeps the value if it
 * already has the wanted type and otherwise converts it, falling back to null or a default.
 * content and coverImages cache their first non-null result, while the other getters recompute on
 * every read. hasContent and isFlatted build on type, content and coverImages, and
 * increaseDisplayCount stores the current time under a per-user key.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.persis.XPref

/**
 * 后台发布的公告内容
 */
data class AnnounceContent(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("order")
    val order: Int? = null,
    @SerializedName("extra")
    val extra: Map<String, *>? = null,
    @SerializedName("id")
    val id: String? = null
) {
    /**
     * The backing field caches the first non-null result; while extra lacks the value, every read
     * repeats the lookup, and assigning null forces a fresh lookup.
     */
    var content: String? = null
        get() {
            if (field == null) {
                // The path reads the text of the first entry in the content list.
                val raw = extra?.evaluatePath(*splitPath("content[0].text").toTypedArray())
                val converted: Any? = raw?.let {
                    val token = object : TypeToken<String>() {}
                    // For String, rawType equals type because it is not generic, so a String value
                    // is returned as it is and anything else goes through convert.
                    if (it is String && token.rawType == token.type) it else it.convert(token.type)
                }
                field = converted as String?
            }
            return field
        }

    var coverImages: List<String>? = null
        get() {
            if (field == null) {
                val raw = extra?.evaluatePath(*splitPath("cover_image[0].text").toTypedArray())
                val converted: Any? = raw?.let {
                    val token = object : TypeToken<List<String>>() {}
                    // For List<String>, rawType is List while type is the parameterized type, so
                    // this shortcut is never taken and the value always goes through convert.
                    if (it is List<*> && token.rawType == token.type) it else it.convert(token.type)
                }
                @Suppress("UNCHECKED_CAST")
                field = converted as List<String>?
            }
            return field
        }

    val title: String?
        get() {
            val raw = extra?.evaluatePath(*splitPath("title[0].text").toTypedArray())
            val converted: Any? = raw?.let {
                val token = object : TypeToken<String>() {}
                if (it is String && token.rawType == token.type) it else it.convert(token.type)
            }
            return converted as String?
        }

    val type: AnnType
        get() {
            val raw = extra?.evaluatePath(*splitPath("type").toTypedArray())
            val converted: Any? = raw?.let {
                val token = object : TypeToken<Int>() {}
                if (it is Int && token.rawType == token.type) it else it.convert(token.type)
            }
            // A missing or unknown number, such as 3, yields TEXT.
            return (converted as Int?)?.let { clz ->
                AnnType.entries.firstOrNull { item -> clz == item.value }
            } ?: AnnType.TEXT
        }

    val tabId: Long
        get() {
            val raw = extra?.evaluatePath(*splitPath("tab_label").toTypedArray())
            val converted: Any? = raw?.let {
                val token = object : TypeToken<Long>() {}
                // Gson's default handling for an untyped map turns numbers into Double, so the
                // value usually goes through convert rather than this Long check.
                if (it is Long && token.rawType == token.type) it else it.convert(token.type)
            }
            // A missing tab_label gives 0.
            return (converted as Long?) ?: 0L
        }

    val contentImage: String?
        get() {
            val raw = extra?.evaluatePath(*splitPath("content_image[0].text").toTypedArray())
            val converted: Any? = raw?.let {
                val token = object : TypeToken<String>() {}
                if (it is String && token.rawType == token.type) it else it.convert(token.type)
            }
            return converted as String?
        }

    internal val timing: AnnTiming
        get() {
            val raw = extra?.evaluatePath(*splitPath("toast_timing").toTypedArray())
            val converted: Any? = raw?.let {
                val token = object : TypeToken<Int>() {}
                if (it is Int && token.rawType == token.type) it else it.convert(token.type)
            }
            // A null value matches no entry and falls through to ALWAYS; for example, toast_timing
            // 3 gives NEVER.
            return (converted as Int?).let { clz ->
                AnnTiming.entries.firstOrNull { item -> clz == item.value }
            } ?: AnnTiming.ALWAYS
        }

    val hasContent: Boolean
        get() {
            return when (type) {
                // Only the field for the current type counts, so an IMAGE announcement that has
                // text but no cover images reports no content.
                AnnType.TEXT -> content.isNullOrEmpty().not()
                AnnType.IMAGE -> coverImages.isNullOrEmpty().not()
            }
        }

    /**
     * 是否不带 Tab 显示
     */
    val isFlatted: Boolean
        get() {
            val images = coverImages
            // True for zero or one cover image; two or more images give false.
            return images.isNullOrEmpty() || images.size == 1
        }

    /**
     * 记录本次显示的时间
     */
    fun increaseDisplayCount() {
        // Only the latest time is kept, and the key has no announcement id, so all announcements
        // for one user share this value.
        XPref.putLong(persisKey, System.currentTimeMillis())
    }

    private val persisKey: String
        get() {
            val gameInfo = GameFlow.gameInfo
            // Without a login result, the key becomes "ann--", which every logged-out session
            // shares.
            val uid = gameInfo.loginResult?.nid ?: "-"
            return "ann-$uid"
        }
}

/*
 * configMap returns a Lazy, meant for "by" delegation, that parses a raw resource once into a map
 * from key to settings map.
 */
package com.beltador.lysk.cloud.cn

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.gson.prettyJson
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

fun configMap(context: Context, rawConfigId: Int) = lazy {
    getGson().fromJson<Map<String, Map<String, *>>>(
        context.resources.openRawResource(rawConfigId).reader(),
        object : TypeToken<Map<String, Map<String, *>>>() {}.type
    )
}

/**
 * Returns the first Config entry whose GAME_ID equals id, or null when none matches or id is null.
 */
fun findByGameId(id: String?) = Config.entries.find { it.GAME_ID == id }

fun WLConfig.toJsonObject() = WLConfig::class.memberProperties
    .filter { (it.returnType as Any) != Config::class.java }
    .filter { !it.name.startsWith("$") }
    .associate {
        // Lets get read properties that are not public, giving a name-to-value map for dumpJson to
        // pretty-print.
        it.isAccessible = true
        it.name to it.get(this)
    }

fun WLConfig.dumpJson() = toJsonObject().prettyJson

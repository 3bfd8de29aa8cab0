/*
 * Reads developer settings from a properties asset that is loaded at first access and then kept;
 * the typed getters look up fixed keys.
 */
package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.internal.UtilLog
import java.util.Properties

/**
 * The developer config, asset u8_developer_config.properties; read once, empty when the asset is missing.
 */
object XConfig {

    private const val ASSET = "u8_developer_config.properties"

    private val config: Properties by lazy {
        Properties().apply {
            try {
                context.assets.open(ASSET).use { load(it) }
            } catch (e: Exception) {
                UtilLog.w("no $ASSET: $e")
            }
        }
    }

    @JvmStatic
    operator fun get(key: String): String? = config.getProperty(key)

    /**
     * True only for U8_SDK_OVERSEA_CHANNEL=true.
     */
    @JvmStatic
    val oversea: Boolean get() = get("U8_SDK_OVERSEA_CHANNEL").toBoolean()

    @JvmStatic
    fun getAppId(): String? = get("U8_APPID")

    @JvmStatic
    fun getRegion(): String? = get("U8_REGION")

    /**
     * For example, " 12 " gives 12, while "abc" or a missing key gives null.
     */
    @JvmStatic
    fun getChannel(): Int? = get("U8_Channel")?.trim()?.toIntOrNull()

    @JvmStatic
    fun getAdPlatId(): String? = get("CHANNEL_ID")
}

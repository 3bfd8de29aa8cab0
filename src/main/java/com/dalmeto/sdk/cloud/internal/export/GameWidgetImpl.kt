/*
 * Keeps four observable widget states (trial, purchase, maintenance and maintenance verify) and
 * refreshes them from key-value config. fetchState returns at once and starts four independent
 * child tasks, each reading one key, turning it into a map and writing the result into its own
 * MutableStateFlow. Outside code only sees read-only StateFlow views of these flows. resetState
 * clears only the two card states, and a fetch still running can write its results after a reset.
 */
package com.dalmeto.sdk.cloud.internal.export

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.export.GameWidget
import com.dalmeto.sdk.cloud.export.KV
import com.dalmeto.sdk.cloud.export.WidgetInfo
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.co.IOSafe
import com.dalmeto.sdk.util.gson.convert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A single shared instance, so every caller observes and updates the same four flows.
 */
internal object GameWidgetImpl : GameWidget {

    private val playCardInfoState = MutableStateFlow(WidgetInfo())
    private val freeCardInfoState = MutableStateFlow(WidgetInfo())
    /**
     * Both maintenance flows are created with true passed to WidgetInfo, while the card flows use
     * its defaults.
     */
    private val maintenanceState = MutableStateFlow(WidgetInfo(true))
    private val maintenanceVerifyState = MutableStateFlow(WidgetInfo(true))

    /**
     * Each getter wraps the mutable flow with asStateFlow, so callers can collect the values but
     * cannot update them.
     */
    override val playCardInfo: StateFlow<WidgetInfo>
        get() = playCardInfoState.asStateFlow()
    override val freeCardInfo: StateFlow<WidgetInfo>
        get() = freeCardInfoState.asStateFlow()
    override val maintenanceInfo: StateFlow<WidgetInfo>
        get() = maintenanceState.asStateFlow()
    override val maintenanceVerifyInfo: StateFlow<WidgetInfo>
        get() = maintenanceVerifyState.asStateFlow()

    /**
     * Runs the block and turns any Exception into a logged warning and a null result. One failing
     * read therefore never stops the other tasks or reaches the caller, and callers treat null as
     * "no usable config".
     */
    private suspend fun <R> getOrNull(block: suspend () -> R): R? {
        return try {
            block()
        } catch (e: Exception) {
            Clog.w(e)
            null
        }
    }

    /**
     * 同步（不等待）试玩、购买与维护信息
     */
    fun fetchState() {
        // A new scope is made on each call and kept nowhere, so this object cannot cancel it.
        // Repeated calls can overlap, and whichever task writes last sets the state.
        CoroutineScope(Dispatchers.IOSafe).launch {
            // 游戏试玩
            async {
                // Null when the key is missing, when reading or conversion throws, or when convert
                // yields null.
                val freeTime = getOrNull {
                    val value: Any? = KV.Default.get("cloud_game_freetime", null)
                    if (value == null) {
                        null
                    } else {
                        val typeToken = object : TypeToken<Map<String, Any?>>() {}
                        if (value is Map<*, *> && typeToken.rawType == typeToken.type) {
                            @Suppress("UNCHECKED_CAST")
                            value as Map<String, Any?>
                        } else {
                            val converted: Map<String, Any?>? = value.convert(typeToken.type)
                            converted
                        }
                    }
                }
                // A missing key or a failed conversion gives enable false and null data.
                freeCardInfoState.update { it.copy(enable = freeTime != null, data = freeTime) }
            }
            // 游戏购买
            async {
                // Same steps as the trial block for the purchase key. For example, a stored map
                // {"price": 6} gives enable true with that map as data.
                val playCard = getOrNull {
                    val value: Any? = KV.Default.get("cloud_game_playcard", null)
                    if (value == null) {
                        null
                    } else {
                        val typeToken = object : TypeToken<Map<String, Any?>>() {}
                        if (value is Map<*, *> && typeToken.rawType == typeToken.type) {
                            @Suppress("UNCHECKED_CAST")
                            value as Map<String, Any?>
                        } else {
                            val converted: Map<String, Any?>? = value.convert(typeToken.type)
                            converted
                        }
                    }
                }
                // copy replaces only enable and data and keeps any other WidgetInfo fields from
                // the current value.
                playCardInfoState.update { it.copy(enable = playCard != null, data = playCard) }
            }
            // 维护
            async {
                getOrNull {
                    val value: Any? = KV.Default.get("cloud_game_maintenance", null)
                    val map: Map<String, Any?>? = if (value == null) {
                        null
                    } else {
                        val typeToken = object : TypeToken<Map<String, Any?>>() {}
                        if (value is Map<*, *> && typeToken.rawType == typeToken.type) {
                            @Suppress("UNCHECKED_CAST")
                            value as Map<String, Any?>
                        } else {
                            value.convert(typeToken.type)
                        }
                    }
                    // Copies the map into a new mutable one so defaults can be added without
                    // touching the map read from config. putIfAbsent keeps configured values: a
                    // config of {"title": "X"} yields title X plus the default description and
                    // button.
                    val data: MutableMap<String, Any?> = map?.toMutableMap() ?: LinkedHashMap()
                    data.putIfAbsent("title", "提示")
                    data.putIfAbsent("description", "「游戏正在维护中，请耐心等待」")
                    data.putIfAbsent("button", "确认")
                    // enable is set to true even when no config exists. If the block throws, this
                    // line is skipped and the state keeps its previous value.
                    maintenanceState.update { it.copy(enable = true, data = data) }
                }
            }
            // Same steps as the maintenance block, but for the app key, which is read without a
            // default argument, and the result goes to the verify state.
            async {
                getOrNull {
                    val value: Any? = KV.Default.get("cloud_game_maintenance_app")
                    val map: Map<String, Any?>? = if (value == null) {
                        null
                    } else {
                        val typeToken = object : TypeToken<Map<String, Any?>>() {}
                        if (value is Map<*, *> && typeToken.rawType == typeToken.type) {
                            @Suppress("UNCHECKED_CAST")
                            value as Map<String, Any?>
                        } else {
                            value.convert(typeToken.type)
                        }
                    }
                    val data: MutableMap<String, Any?> = map?.toMutableMap() ?: LinkedHashMap()
                    data.putIfAbsent("title", "提示")
                    data.putIfAbsent("description", "「游戏正在维护中，请耐心等待」")
                    data.putIfAbsent("button", "确认")
                    maintenanceVerifyState.update { it.copy(enable = true, data = data) }
                }
            }
        }
    }

    /**
     * Only the card states return to their defaults. The maintenance states keep their last
     * fetched values.
     */
    fun resetState() {
        freeCardInfoState.update { WidgetInfo() }
        playCardInfoState.update { WidgetInfo() }
    }
}

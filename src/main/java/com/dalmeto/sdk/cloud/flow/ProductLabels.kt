/*
 * Fetches product labels from the payment service and keeps the latest list in a state flow for
 * readers. register() starts a single background collector. The collector sends a request each
 * time the combined flow emits, which needs all three inputs to have passed their filters at least
 * once: a true controller value, a foreground AppState and an idle GameState. A successful reply
 * replaces the stored list, while a failed reply leaves the previous list in place.
 */
package com.dalmeto.sdk.cloud.flow

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.persis.XConfig
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object ProductLabels {

    /**
     * Retrofit endpoint; the default arguments are read at each call, so they reflect the login
     * result and config current at that moment.
     */
    internal interface Api {
        @FormUrlEncoded
        @POST("/v2/payment/product/labels")
        suspend fun productLabels(
            @Field("client_id") clientId: String? = Bff.getClientId(),
            @Field("nid") nid: String? = GameFlow.gameInfo.loginResult?.nid,
            @Field("token") token: String? = GameFlow.gameInfo.loginResult?.token,
            @Field("zone_id") zoneId: String = CloudGame.Default.fixedZoneIds[0],
            @Field("plat_id") platId: Int? = XConfig.getChannel(),
            @Field("region") region: String = "1",
            @Field("area") area: String? = GameFlow.gameInfo.loginResult?.location?.countryIsoCode,
            @Field("role_id") role_id: String? = null,
            @Field("shelf_id") shelf_id: String? = "cloudgameshop",
            @Field("lang") lang: String? = null,
        ): Result<Map<String, Any>>
    }

    /**
     * Starts empty, so readers see an empty list until the first successful response.
     */
    internal val stateFlow = MutableStateFlow<List<Label>>(emptyList())

    @JvmStatic
    val labels: List<Label>
        get() = stateFlow.value

    /**
     * Read-only view; new collectors get the current list at once.
     */
    fun asFlow(): Flow<List<Label>> = stateFlow.asStateFlow()

    // 初始发出 true，允许首次请求
    internal val controller = MutableSharedFlow<Boolean>(
        1, 0, BufferOverflow.DROP_OLDEST
    ).apply {
        // Replay of one with DROP_OLDEST means each later emit replaces this initial true instead
        // of queueing behind it.
        tryEmit(true)
    }

    /**
     * A false value is dropped by the filter in the collector, so it never starts a request by
     * itself.
     */
    internal fun update(checked: Boolean) {
        controller.tryEmit(checked)
    }

    data class Label(
        @SerializedName("can_buy")
        var canBuy: Boolean = false,
        @SerializedName("pay_id")
        var payId: String? = null,
        @SerializedName("product_id")
        var productId: String? = null,
        @SerializedName("label_list")
        var labels: List<Map<String, Any>> = emptyList(),
    )

    /**
     * Lazy, so the coroutine is launched once no matter how often register() is called.
     */
    private val initializer by lazy<Unit> {
        GlobalScope.launch {
            combine(
                controller.filter { it },
                AppState.asFlow()
                    .filter { it == AppState.Foreground },
                GameState.asFlow()
                    .filter { it == GameState.Idle },
            ) { checked, appState, gameState ->
                Triple(checked, appState, gameState)
            }.collect { triple ->
                Clog.d("[ProductLabels] $triple")
                // Without a logged-in user this emission is skipped and the list is not changed.
                val loginInfo = LoginServiceManager.getUserService().loginInfo
                    ?: return@collect
                val area = loginInfo.location.countryIsoCode

                // Only area is overridden here, using the login service's location instead of the
                // default from GameFlow.
                val r = NetworkModule.create(Api::class.java).productLabels(area = area)
                if (r.success) {
                    stateFlow.update {
                        // 路径：data.product_labels
                        var list: List<Label>? = null
                        val data = r.data
                        if (data != null) {
                            // Path is relative to the response data map, for example data =
                            // {"product_labels": [...]} yields that array.
                            val value = data.evaluatePath(*splitPath("product_labels").toTypedArray())
                            if (value != null) {
                                val token = object : TypeToken<List<Label>>() {}
                                @Suppress("UNCHECKED_CAST")
                                list = if (value is List<*> && token.rawType == token.type) {
                                    value as List<Label>
                                } else {
                                    // Converts the parsed JSON structure into Label objects
                                    // through Gson using the full generic type.
                                    value.convert(token.type) as List<Label>?
                                }
                            }
                        }
                        // A missing path or a null conversion clears the list rather than keeping
                        // stale labels.
                        list ?: emptyList()
                    }
                }
            }
        }
    }

    /**
     * Must be called for labels to load at all.
     */
    internal fun register() {
        initializer
    }
}

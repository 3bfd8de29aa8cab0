/*
 * Declares the charging and store-opening operations, plus a companion object that passes every
 * call on to an implementation looked up in Koin's global container. Callers can therefore write
 * ChargeService.charge(...) directly. The companion also holds the charge type codes and their
 * labels.
 */
package com.dalmeto.sdk.cloud.export

import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.service.XService
import com.dalmeto.sdk.util.function.Runnable1
import org.koin.core.context.GlobalContext
import retrofit2.http.Field

interface ChargeService : XService {
    /**
     * Suspending form of charge. The form fields send duration as amount and day as valid_period,
     * and day defaults to null when omitted.
     */
    suspend fun charge(
        @Field("nid") nid: String,
        @Field("game_client_id") clientId: String,
        @Field("amount") duration: Long,
        @Field("type") type: Int,
        @Field("valid_period") day: Int? = null
    ): Result<Map<String, Any?>>

    fun charge(
        @Field("nid") nid: String,
        @Field("game_client_id") clientId: String,
        @Field("amount") duration: Long,
        @Field("type") type: Int,
        @Field("valid_period") day: Int? = null,
        callback: Runnable1<Result<Map<String, Any?>>>
    )

    fun openStore(context: Context, entry: String)

    companion object Default : ChargeService {
        // Resolved once, when the companion is first initialized, so Koin must already be started
        // with a ChargeService binding or that first access throws.
        private val delegate = GlobalContext.get().get<ChargeService>()

        const val TYPE_PAYED: Int = 1
        const val TYPE_FREE: Int = 2
        const val TYPE_PLAY_CARD: Int = 3

        val TYPES: List<Int> = listOf(TYPE_PAYED, TYPE_FREE, TYPE_PLAY_CARD)

        // Maps a type code to its label. Null or any code outside TYPES gives an empty string, and
        // typeDesc(2) gives the free-time label.
        fun typeDesc(type: Int?): String {
            return when (type) {
                TYPE_FREE -> "免费时长"
                TYPE_PAYED -> "付费时长"
                TYPE_PLAY_CARD -> "畅玩卡时长"
                else -> ""
            }
        }

        override suspend fun charge(
            nid: String,
            clientId: String,
            duration: Long,
            type: Int,
            day: Int?
        ): Result<Map<String, Any?>> =
            delegate.charge(nid, clientId, duration, type, day)

        override fun charge(
            nid: String,
            clientId: String,
            duration: Long,
            type: Int,
            day: Int?,
            callback: Runnable1<Result<Map<String, Any?>>>
        ) = delegate.charge(nid, clientId, duration, type, day, callback)

        override fun openStore(context: Context, entry: String) =
            delegate.openStore(context, entry)

    }
}

/*
 * Retrofit interface for the form-encoded game config entries POST. platId, zoneId and onlyEffect
 * have defaults, so callers usually pass only codes.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.bff.annotations.DoidSafe
import org.koin.core.context.GlobalContext
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface GameConfigEntriesApiInternal {
    @DoidSafe
    @DoidNoReport
    @FormUrlEncoded
    @POST(value = "/v1/accessories/gameconfig/entries")
    suspend fun request(
        @Field("codes") codes: String,
        @Field("platId") platId: String = "94",
        @Field("zoneId") zoneId: String = "0",
        @Field("onlyEffect") onlyEffect: Boolean = true,
    ): Result<Map<String, *>>

    /**
     * Delegates to the instance registered in Koin, so calls can go through the interface name.
     * The lookup runs when the companion is first loaded, so Koin must be started before then.
     */
    companion object Default : GameConfigEntriesApiInternal by GlobalContext.get()
        .get<GameConfigEntriesApiInternal>(GameConfigEntriesApiInternal::class)
}

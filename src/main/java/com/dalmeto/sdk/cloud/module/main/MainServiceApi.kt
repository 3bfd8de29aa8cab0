/*
 * Declares the form-encoded POST endpoints for the main cloud-game module. Each endpoint suspends
 * and returns the response body wrapped in a Result. Several parameters default to values read
 * when the call is made, such as the app version, the SDK app and client ids, or the fixed zone
 * ids serialized to JSON. Instances are not built here: the companion fetches whatever
 * implementation Koin has registered, so Koin must be started with a binding for this interface
 * before any call.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidSafe
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.model.GameConfigEntries
import com.dalmeto.sdk.cloud.splash.UpgradeInfo
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.versionName

import org.koin.core.context.GlobalContext

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MainServiceApi {

    /**
     * Defaults are evaluated on every call, so current ids are sent. A null env leaves its field
     * out of the form, because Retrofit skips null field values.
     */
    @DoidSafe
    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/checklauncherpkgupdate")
    suspend fun checkUpgrade(
        @Field("version") version: String = versionName,
        @Field("launcherappid") appid: String = CloudSdk.Gos.appId,
        @Field("launcherclientid") clientId: String = CloudSdk.Gos.clientId,
        @Field("env") env: String? = null
    ): Result<UpgradeInfo>

    /**
     * The form keys decide what is sent: version goes out as nid, appid as token, clientId as
     * game_client_id, and env as code, which defaults to newplayer.
     */
    @DoidSafe
    @FormUrlEncoded
    @POST("/v1/user/cloudgame/claimreward")
    suspend fun receiveFirstLoginAward(
        @Field("nid") version: String,
        @Field("token") appid: String,
        @Field("game_client_id") clientId: String?,
        @Field("code") env: String = "newplayer"
    ): Result<Map<String, Any?>>

    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/entries")
    suspend fun getEntries(
        @Field("codes") codes: String,
        @Field("platId") platId: Int,
        @Field("onlyEffect") onlyEffect: Boolean,
    ): Result<GameConfigEntries>

    @FormUrlEncoded
    @POST("/v1/user/login/verify")
    suspend fun loginVerify(
        @Field("nid") nid: String,
        @Field("token") token: String,
        @Field("zoneid") zoneid: String?
    ): Result<Map<String, Any?>>

    @FormUrlEncoded
    @POST("/v1/user/cloudgame/recharge")
    suspend fun charge(
        @Field("nid") nid: String,
        @Field("game_client_id") clientId: String?,
        @Field("amount") duration: Long,
        @Field("type") type: Int,
        @Field("valid_period") day: Int? = null,
    ): Result<Map<String, Any?>>

    @FormUrlEncoded
    @POST("/v1/user/cloudgame/getbalance")
    suspend fun getBalance(
        @Field("nid") nid: String,
        @Field("token") token: String,
        @Field("game_id") gameId: String? = null,
        @Field("game_client_id") clientId: String? = null
    ): Result<Map<String, Any?>>

    /**
     * The default zoneids turns every fixed zone id into an Int and encodes the list as JSON, so a
     * non-numeric id throws NumberFormatException before any request is made. Callers normally go
     * through serverList, which adds error handling.
     */
    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/serverlist")
    suspend fun serverListImpl(
        @Field("region") region: String? = null,
        @Field("role") role: Int? = null,
        @Field("isaudit") isaudit: Int? = 0,
        @Field("all") all: Int = 1,
        @Field("client") clientid: String? = Bff.getClientId(),
        @Field("zoneids") zoneids: String? = CloudGame.Default.fixedZoneIds.map { it.toInt() }.json
    ): Result<Map<String, Any?>>

    @FormUrlEncoded
    @POST("/v2/payment/trade/query")
    suspend fun tradeQuery(
        @Field("nid") nid: String,
        @Field("token") token: String,
        @Field("order_id") orderId: String
    ): Result<Map<String, Any?>>

    companion object {
        // Throws if Koin has not been started or has no definition for MainServiceApi.
        fun get(): MainServiceApi = GlobalContext.get().get<MainServiceApi>()
    }
}

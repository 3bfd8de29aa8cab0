/*
 * Retrofit interface for the face check. init is overloaded: without arguments it posts to the
 * options path with an empty body. With arguments it posts the form that starts a check and parses
 * data into InitResponse. nid and token go with every per-user call.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.bff.Result
import com.google.gson.annotations.SerializedName
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Face check calls: the user's real-name details, the check's options and start, and its outcome.
 */
interface FaceBffServer {
    @FormUrlEncoded
    @POST("/v1/user/youth/realname/info")
    suspend fun realInfo(@Field("nid") nid: String, @Field("token") token: String): Result<Map<String, Any>>

    /** The page texts and agreements of the check (data.options). */
    @POST("/v1/risk/face/options")
    suspend fun init(): Result<Map<String, Any>>

    @FormUrlEncoded
    @POST("/v1/risk/face/init")
    suspend fun init(
        @Field("nid") nid: String,
        @Field("token") token: String,
        @Field("vendor") vendor: String,
        @Field("scene") scene: String,
        @Field("extra") extra: String
    ): Result<InitResponse>

    @FormUrlEncoded
    @POST("/v1/risk/face/verify")
    suspend fun verify(@Field("nid") nid: String, @Field("token") token: String, @Field("code") code: String): Result<Map<String, Any>>
}

/** [certifyId] starts the vendor's check; [code] asks the server for its outcome. */
data class InitResponse(
    @SerializedName("certify_id") val certifyId: String,
    @SerializedName("code") val code: String,
)

/** Real name and ID number as the real-name info gives them (already masked). */
data class RealInfo(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: String? = null,
)

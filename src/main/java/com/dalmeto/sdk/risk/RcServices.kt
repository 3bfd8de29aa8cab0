/*
 * Retrofit service interfaces of the risk module. Each suspend method is one POST to a fixed path.
 * Methods marked FormUrlEncoded send their @Field parameters as a form body; the others send an
 * empty body. Most answers are parsed into Result, but FigureServer.check returns the raw
 * ResponseBody for the caller to read.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Risk-control settings fetched once at init.
 */
interface RcServer {
    @POST("/v1/risk/init")
    suspend fun init(): Result<Captcha>
}

/**
 * Fetches the DOID for the ids this device has, both sent as JSON strings.
 */
@DoidNoReport
interface DoidServer {
    /**
     * device_info and detection_info must already be JSON text; the answer maps names to string
     * values.
     */
    @FormUrlEncoded
    @POST("/v1/risk/doid")
    suspend fun getDoid(
        @Field("device_info") deviceInfo: String,
        @Field("detection_info") detectionInfo: String
    ): Result<Map<String, String>>
}

/**
 * Graphic (Geetest) check, code 2203.
 */
interface FigureServer {
    /**
     * Same answer type as RcServer.init, fetched for the figure check.
     */
    @POST("/v1/risk/figure/init")
    suspend fun init(): Result<Captcha>

    @FormUrlEncoded
    @POST("/v1/risk/figure/check")
    suspend fun check(
        @Field("captcha_id") captcha_id: String,
        @Field("lot_number") lot_number: String,
        @Field("pass_token") pass_token: String,
        @Field("gen_time") gen_time: String,
        @Field("captcha_output") captcha_output: String,
        @Field("nonce") nonce: String
    ): ResponseBody
}

/**
 * SMS check, code 2204: the account is the masked one filled in by the user.
 */
interface MessageServer {
    /**
     * The channel argument is sent under the form name "mock".
     */
    @FormUrlEncoded
    @POST("/v1/risk/message/send")
    suspend fun sendCode(
        @Field("nonce") nonce: String,
        @Field("account") account: String,
        @Field("mock") channel: Int
    ): Result<Map<String, Any?>>

    /**
     * The answer comes back as a generic map for the handler to read.
     */
    @FormUrlEncoded
    @POST("/v1/risk/message/check")
    suspend fun check(@Field("nonce") nonce: String, @Field("code") code: String): Result<Map<String, Any?>>
}

/*
 * Declares the three form-encoded scan-login calls, which share the same four fields: the scanned
 * code id, nid, token and the account type.
 */
package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The scan-login calls: a scanned code is told to the server, which answers what asks to log in;
 * then the user confirms or cancels that login with their own session.
 */
internal interface QrCodeService {

    /**
     * The first call after a scan; its answer carries the ScanResponse that the confirm page
     * displays.
     */
    @FormUrlEncoded
    @POST("/v1/user/qrcode/scan")
    suspend fun scan(
        @Field("qrcode_id") id: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("accounttype") accountType: Int
    ): Result<ScanResponse>

    @FormUrlEncoded
    @POST("/v1/user/qrcode/confirm")
    suspend fun confirm(
        @Field("qrcode_id") id: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("accounttype") accountType: Int
    ): Result<MutableMap<String, Any>>

    /**
     * Sent on refusal; the confirm page fires it without waiting for the answer.
     */
    @FormUrlEncoded
    @POST("/v1/user/qrcode/cancel")
    suspend fun cancel(
        @Field("qrcode_id") id: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("accounttype") accountType: Int
    ): Result<MutableMap<String, Any>>
}

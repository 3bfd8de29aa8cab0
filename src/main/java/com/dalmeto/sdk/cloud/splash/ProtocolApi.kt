/*
 * Retrofit declaration for the privacy agreement request, posted as form fields. The Default
 * companion delegates to an instance from Passport.create, so callers invoke
 * ProtocolApi.privacyagreement() directly.
 */
package com.dalmeto.sdk.cloud.splash

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.util.Passport

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 获取隐私协议配置
 */
interface ProtocolApi {
    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/privacyagreement")
    suspend fun privacyagreement(
        @Field("areaid") areaid: Int = 1, // 地区id
        @Field("all") all: Int = 0,
    ): Result<Map<String, Any>>

    companion object Default : ProtocolApi by Passport.create(ProtocolApi::class.java, null)
}

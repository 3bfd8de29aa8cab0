/*
 * Declares the form-encoded POST that fetches one game-config parameter by key and returns the raw
 * response map inside Result.
 */
package com.dalmeto.sdk.cloud.internal.export

import com.dalmeto.sdk.bff.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface KVService {

    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/parameter")
    suspend fun parameter(@Field("key") key: String? = null): Result<Map<String, Any>>
}

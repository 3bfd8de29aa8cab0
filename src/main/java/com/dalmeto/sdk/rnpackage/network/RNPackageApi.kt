/*
 * Declares the one form-encoded call that fetches the patch list; each map entry becomes a form
 * field, and the answer arrives wrapped in BaseResult.
 */
package com.dalmeto.sdk.rnpackage.network

import com.dalmeto.bffconfig.bean.BaseResult
import com.dalmeto.sdk.rnpackage.model.PatchList
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RNPackageApi {
    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/patchlist")
    suspend fun getPatchList(@FieldMap params: Map<String, String>): BaseResult<PatchList>
}

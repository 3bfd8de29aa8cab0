/*
 * Both calls take the full address, headers and form fields from the caller.
 */
package com.selvolia.retrofit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** Requests that JS makes through SelvoLia.request, to any url. */
interface RNApiService {
  @GET
  fun getRequest(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

  @FormUrlEncoded
  @POST
  fun postRequest(
    @Url url: String,
    @HeaderMap headers: Map<String, String>,
    @FieldMap params: Map<String, String>
  ): Call<ResponseBody>
}

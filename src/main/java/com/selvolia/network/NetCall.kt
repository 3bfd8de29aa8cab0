/*
 * The domain is read on every call, so the result follows whatever domain is set at that moment.
 */
package com.selvolia.network

import com.dalmeto.bffconfig.NetworkModule
import retrofit2.Retrofit

object NetCall {
  /**
   * The app's BFF client, on the config-center domain; null until that domain is set by init.
   */
  fun getRetrofit(): Retrofit? =
    NetworkModule.getUrlDomain()?.let { NetworkModule.getBffClient().retrofit(it) }
}

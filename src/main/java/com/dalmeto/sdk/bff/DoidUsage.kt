/*
 * Hook that receives the doid a request carried together with that request's OkHttp response.
 */
package com.dalmeto.sdk.bff

import okhttp3.Response

/**
 * Told of every request that carried a doid, after its response came back.
 */
interface DoidUsage {
    fun use(doid: String?, response: Response)
}

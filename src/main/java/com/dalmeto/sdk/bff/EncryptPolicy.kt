/*
 * Takes the OkHttp request being built and answers with one boolean.
 */
package com.dalmeto.sdk.bff

import okhttp3.Request

/**
 * Decides per request whether the data parameters travel encrypted (true) or in clear text.
 */
interface EncryptPolicy {
    fun encrypt(request: Request): Boolean
}

package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import org.json.JSONTokener

internal class LoginStateInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A missing body returns the response without any check.
        val json = response.body?.readUtf8() ?: return response
        try {
            val obj = JSONTokener(json).nextValue()
            if (obj !is JSONObject) return response

            // opt yields the parsed number, which is compared with Int literals, so a code sent as
            // the string "1013" does not match.
            when (obj.opt("code")) {
                1013, 1012 -> XSdk.pushGame(
                    RouterResponse.Builder()
                        .ret(0).request(
                            RouterRequest.Builder()
                                .api("papersdk://api/account/login/invalid")
                                .json("{}").params(emptyMap()).build()
                        )
                        .msg("login status is expired").build()
                )
            }
        } catch (e: Exception) {
            // Parse and push failures are only printed, so this check never turns a completed call
            // into an error.
            e.printStackTrace()
        }
        return response
    }
}

/*
 * Reacts to account API responses that completed without error. Logout and invalid-login requests
 * hand their API string to GameFlow.invalidate and reset GameWidgetImpl. The four youth login
 * requests turn the response data into a LoginResult. A result with a nid and a non-empty token
 * triggers onLoginSuccess and then GameWidgetImpl.fetchState on the main coroutine scope. Any
 * other result goes to GameFlow.invalidate with a message naming the data and the API.
 */
package com.dalmeto.sdk.cloud.internal.xcallback

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.internal.export.GameWidgetImpl
import com.dalmeto.sdk.cloud.internal.export.UserServiceImpl.Companion.onLoginSuccess
import com.dalmeto.sdk.cloud.util.error
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.gson.convert
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object LoginApiCallback : SimpleRouter() {

    override fun postAccept(response: RouterResponse) {
        if (!response.error) {

            when (response.request().api) {
                "papersdk://api/account/logout",
                "papersdk://cloud/login/invalid",
                "papersdk://api/account/login/invalid" -> {
                    GameFlow.invalidate(response.request().api)
                    GameWidgetImpl.resetState()
                }
                "papersdk://api/account/youth/phone/automatic/login",
                "papersdk://api/account/youth/passwordlogin",
                "papersdk://api/account/youth/fastlogin",
                "papersdk://api/account/youth/login" -> {
                    val raw = response.data()
                    // convert the raw payload into a LoginResult when it is not one already
                    val data: LoginResult? = if (raw == null) {
                        null
                    } else {
                        val token = object : TypeToken<LoginResult>() {}
                        // LoginResult is not generic, so rawType equals type and this test reduces
                        // to the instanceof check: convert runs only when raw is some other
                        // object, such as a parsed map.
                        if (raw !is LoginResult || token.rawType != token.type) {
                            raw.convert(token.type) as LoginResult?
                        } else {
                            raw
                        }
                    }
                    if (data?.nid == null || data.token.isNullOrEmpty()) {
                        GameFlow.invalidate("login result illegal: ${response.data()} by ${response.request().api}")
                    } else {
                        // A fresh MainScope is launched for each login, so postAccept returns at
                        // once, and fetchState runs only after onLoginSuccess has returned.
                        MainScope().launch {
                            data.onLoginSuccess()
                            GameWidgetImpl.fetchState()
                        }
                    }
                }
            }
        }
    }
}

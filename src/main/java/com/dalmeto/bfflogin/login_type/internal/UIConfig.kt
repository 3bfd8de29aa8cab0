/*
 * Holds the login-type UI configuration as a router endpoint: accept declines every request, while
 * postAccept swaps in the UiConfigEntity carried by a response, which buttonColor reads again on
 * each access.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.uiconfig.BaseUiConfig
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse

internal object UIConfig : BaseUiConfig(), IRouter {

    val buttonColor: Int
        get() = colorOrValue(config.buttonColor, 0xFFC36C5A)

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        return false
    }

    override fun postAccept(response: RouterResponse) {
        config = response.request().parametersOf(UiConfigEntity::class.java)
    }
}

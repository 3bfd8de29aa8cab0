/*
 * Handles the in-game language switch request. It reads the "languageType" parameter and checks it
 * against the keys of LOCAL_MAP. A known type is saved and applied, then answered with ret 0. An
 * unknown type is answered with ret -4 and a message, and nothing changes. Other APIs go to
 * SimpleRouter.
 */
package com.dalmeto.sdk.multilanguage.service

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.multilanguage.LOCAL_MAP
import com.dalmeto.sdk.multilanguage.setLanguage
import com.dalmeto.sdk.util.activity

class LanguageRouter : SimpleRouter() {

    companion object {
        const val GAME_LANGUAGE = "papersdk://api/game/language"//游戏内切换语言
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            GAME_LANGUAGE -> {
                // A missing or non-Int value becomes 0, LOCAL_SYSTEM. For example, the String "3"
                // gives 0, and the app then follows the system language.
                val languageType = request.params["languageType"] as? Int ?: 0
                if (LOCAL_MAP.containsKey(languageType)) {
                    setLanguage(activity, languageType)
                    callback.onResponse(RouterResponse.Builder().request(request).ret(0).build())
                } else {
                    callback.onResponse(
                        RouterResponse.Builder().request(request)
                            .msg("languageType not support").ret(-4).build()
                    )
                }
                // Returning true marks the request as handled, whichever response was sent.
                return true
            }
        }
        return super.accept(request, callback)
    }
}

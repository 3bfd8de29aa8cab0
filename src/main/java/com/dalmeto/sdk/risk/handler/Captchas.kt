/*
 * Helpers for the graphic check: a fallback captcha id read from XConfig (empty when the setting
 * is absent), and a test for whether the captcha SDK is in the app.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.persis.XConfig

/**
 * The Geetest captcha id used when the risk server gives none: the app's GEETEST_CAPTCHA_ID setting.
 */
internal fun CaptchaIdInit(): String = XConfig["GEETEST_CAPTCHA_ID"] ?: ""

/**
 * Answers the graphic check without showing it when this environment cannot run it (the Geetest
 * SDK is not in the app); null means the captcha can be shown.
 */
internal class HumanResultRiskHandler {
    /**
     * The SDK class is looked up by name, and a null from Ktx.tryGet counts as absent. In that
     * case the check ends at once with an error Result carrying a fixed message.
     */
    fun handle(): Result<Map<String, Any?>>? {
        val hasEnv = Ktx.tryGet { Class.forName("com.geetest.captcha.GTCaptcha4Client") } != null
        return if (hasEnv) null else Result.error(info = "未集成极验SDK, 无法进行验证")
    }
}

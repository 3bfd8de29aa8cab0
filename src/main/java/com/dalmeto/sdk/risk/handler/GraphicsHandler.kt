/*
 * Runs a graphic captcha challenge as a risk-control step and turns its outcome into a Result.
 * handle takes the nonce from data.risk and resolves a captcha id. It then shows the captcha on
 * the main thread, suspending until one answer arrives, and posts the captcha tokens with the
 * nonce to the server check call. The server's reply is parsed as the final result. Captcha events
 * also go to the optional dispatcher along the way.
 */
package com.dalmeto.sdk.risk.handler

import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.FigureServer
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.risk.util.getTopActivity
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 图形验证码
 */
internal class GraphicsHandler : RcHandler, RiskEventDispatcherHolder {
    override var dispatcher: RiskEventDispatcher? = null
    /**
     * Computed once per handler instance, on the first handle call; when it yields non-null, that
     * same result is returned by every call and no captcha is shown.
     */
    private val envResult by lazy { HumanResultRiskHandler().handle() }

    override suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> {
        if (envResult != null) return envResult!!
        val risk = (result.data?.get("risk") as Map<String, Any?>?)
            ?: return Result.error(info = "data.risk not found")
        val nonce = risk["nonce"] as String? ?: return Result.error(info = "nonce not found")
        val server = RiskCtrl.create(FigureServer::class.java)
        // The cached init value is tried first, then the server's init call, whose answer is
        // cached even when null so a later call tries again. Any exception from either step is
        // logged, and both that case and a null answer fall back to CAPTCHA_ID.
        val captchaId = try {
            var id = RiskCtrl.initParams().captcha_id
            if (id == null) {
                id = server.init().data?.captcha_id
                RiskCtrl.initParams().captcha_id = id
            }
            id
        } catch (e: Exception) {
            RcLog.d(throwable = e)
            null
        } ?: CAPTCHA_ID
        // The captcha UI needs the main thread and a visible activity; without a top activity the
        // !! throws.
        val jsonObj = withContext(Dispatchers.Main) {
            val activity = getTopActivity()!!
            return@withContext suspendCancellableCoroutine<String> {
                val client = GTCaptcha4Client.getClient(GeetestActivityWrapper(activity))
                // Resuming and destroying go together, so the client is released as soon as an
                // answer is handed back.
                val resume = { arg: String ->
                    it.resume(arg, null)
                    client.destroy()
                }
                client
                    .init(
                        captchaId, GTCaptcha4Config.Builder()
                            .setParams(mapOf("userInfo" to mapOf("nonce" to nonce).json))
                            .apply {
                                // Only the oversea setup overrides the client's API and static
                                // server lists.
                                if (XConfig.oversea) {
                                    setApiServers(arrayOf("gcaptcha4.captchami.com", "gcaptcha4.geetest.com"))
                                    setStaticServers(arrayOf("static.captchami.com", "static.geetest.com"))
                                }
                            }
                            .setLanguage(lang())
                            .build()
                    )
                    .addOnSuccessListener { index, response ->
                        dispatcher?.onGt4Success(index, response)
                        // A success callback with index false only reaches the dispatcher; the
                        // coroutine keeps waiting for a later callback.
                        if (index) {
                            resume(response)
                        }
                    }
                    .addOnFailureListener { response ->
                        dispatcher?.onGt4Fail(response)
                        // A failure body that is not a JSON object is passed on unchanged as the
                        // answer.
                        val errMap = try {
                            getGson().fromJson<Map<String, Any?>>(response, object : TypeToken<Map<String, Any?>>() {}.type)
                        } catch (e: Exception) {
                            RcLog.w(throwable = e)
                            null
                        }
                        // Only code "-14460" opens the confirm dialog. OK hands the failure on;
                        // retry runs the challenge again on the same client, so the coroutine
                        // waits for that run's callback.
                        if (errMap == null) {
                            resume(response)
                        } else if (errMap["code"] == "-14460") {
                            // With no activity for the dialog, the failure is passed on as cancel does.
                            secondConfirmDialog(getTopActivity() ?: run {
                                resume(response)
                                return@addOnFailureListener
                            },
                                dispatcher = dispatcher,
                                onOkClick = {
                                    dismiss()
                                    resume(response)
                                },
                                onRetryClick = {
                                    dismiss()
                                    client.verifyWithCaptcha()
                                }
                            ).show()
                        } else {
                            // Any other failure code goes straight back and becomes a plain error
                            // below.
                            resume(response)
                        }
                    }
                    .addOnWebViewShowListener { dispatcher?.onGt4WebViewShow() }
                    .verifyWithCaptcha()
            }
        }
        val resultMap = try {
            getGson().fromJson<Map<String, Any?>>(jsonObj, object : TypeToken<Map<String, Any?>>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        // Unparseable captcha output becomes an error whose info is the raw text.
        if (resultMap == null) return Result.error(info = jsonObj)
        // A code key marks a failure payload. "-14460" maps to CHECK_CANCEL, the same payload that
        // the dialog's OK button passes on.
        if (resultMap["code"] != null) {
            return if (resultMap["code"].toString() == "-14460") {
                Result.error(ErrorCode.CHECK_CANCEL, jsonObj)
            } else {
                Result.error(info = jsonObj)
            }
        }
        // A missing or non-string field makes its cast throw, which is caught here just like a
        // failed request, giving an error with the captcha JSON.
        val response = kotlin.runCatching {
            server.check(
                captcha_id = resultMap["captcha_id"] as String,
                lot_number = resultMap["lot_number"] as String,
                pass_token = resultMap["pass_token"] as String,
                gen_time = resultMap["gen_time"] as String,
                captcha_output = resultMap["captcha_output"] as String,
                nonce = nonce
            )
        }.getOrElse {
            RcLog.w(throwable = it)
            return Result.error(info = jsonObj)
        }
        // If the reply body does not parse, null reaches the !!. The outer catch then turns that
        // throw into an error carrying the captcha JSON.
        return try {
            val json = response.string()
            return try {
                getGson().fromJson<Result<Map<String, Any?>>>(
                    json,
                    object : TypeToken<Result<Map<String, Any?>>>() {}.type
                )
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }!!
        } catch (e: Throwable) {
            RcLog.w(throwable = e)
            Result.error(info = jsonObj)
        }
    }

    companion object {
        /**
         * Created only the first time no id can be resolved, then reused.
         */
        private val CAPTCHA_ID by lazy { CaptchaIdInit() }

        // 语言类型到极验语言代码的映射
        private val langMap =
            mapOf(
                1 to "eng",
                2 to "zho",
                3 to "zho-tw",
                4 to "kor",
                5 to "jpn",
                7 to "deu",
                8 to "fra",
                9 to "th",
                11 to "pon",
                13 to "ind",
            )

        /**
         * 极验语言设置
         */
        fun lang(): String {
            // Oversea builds map the stored language type to a captcha code, and unlisted types
            // such as 6 fall back to "eng". Other builds always use "zho".
            return if (XConfig.oversea) {
                langMap[XPref.languageType] ?: "eng"
            } else {
                "zho"
            }
        }
    }
}

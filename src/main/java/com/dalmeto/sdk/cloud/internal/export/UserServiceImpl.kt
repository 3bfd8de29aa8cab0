/*
 * Implements the user account service: login, logout, relogin, announcements and protocol checks.
 * Login waits for platform startup, calls the account router and turns a "successful" reply
 * without usable credentials into a failure. Logout asks for confirmation, clears privacy consent
 * and game state, then shows the privacy protocol again. The callback overloads run the suspend
 * versions on a main-thread scope. After login, onLoginSuccess stores the result in GameFlow,
 * starts the duration loop and tries to claim a first-login award before registering product
 * labels.
 */
package com.dalmeto.sdk.cloud.internal.export

import android.view.View
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.cloud.dialog.ReceiveDurationDialog
import com.dalmeto.sdk.cloud.dialog.makeSureLogout
import com.dalmeto.sdk.cloud.dialog.priorityDialog
import com.dalmeto.sdk.cloud.export.Announcement
import com.dalmeto.sdk.cloud.export.UserService
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.GameInfo
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.flow.ProductLabels
import com.dalmeto.sdk.cloud.module.main.MainServiceApi
import com.dalmeto.sdk.cloud.splash.ProtocolApi
import com.dalmeto.sdk.cloud.splash.SplashEvent
import com.dalmeto.sdk.cloud.splash.acceptPrivacyProtocol
import com.dalmeto.sdk.cloud.splash.privacyProtocol
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Trace
import com.dalmeto.sdk.cloud.util.router
import com.dalmeto.sdk.cloud.util.success
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.gameActivity
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

/** Converts [value] to [T], going through Gson unless it already is exactly that type. */
private inline fun <reified T> convertTo(value: Any): T? {
    val token = object : TypeToken<T>() {}
    // The raw type equals the full type only for non-generic T. For example, a LoginResult value
    // is returned as is, while List<String> still goes through Gson so its element types are
    // converted.
    if (value is T && token.rawType == token.type) {
        return value
    }
    val converted: Any? = value.convert(token.type)
    return converted as T?
}

/** Reads the value at [path] in [map] as [T]. */
private inline fun <reified T> valueAt(map: Map<String, *>, path: String): T? {
    // The dotted path is split into segments that walk the nested maps; a missing value yields
    // null without any conversion.
    val value = map.evaluatePath(*splitPath(path).toTypedArray()) ?: return null
    return convertTo<T>(value)
}

/**
 * UserService 的实现
 */
internal class UserServiceImpl : UserService {

    private val announcement: Announcement by KoinJavaComponent.inject(Announcement::class.java)
    /**
     * MainScope runs on the main dispatcher, so the callback overloads below invoke their
     * callbacks on the main thread.
     */
    private val scope = MainScope()

    override suspend fun login(): RouterResponse {
        // Routing is held back until platform initialization finishes.
        PlatformFlow.waitForInitialized()
        Trace.startLogin()
        var response = router("papersdk://api/account/youth/login")
        if (response.success) {
            val result = response.data()?.let { convertTo<LoginResult>(it) }
            // Covers a null data payload, a missing nid and a null or empty token. Each rewrites a
            // router success into ret -1, so callers only see success with usable credentials.
            if (result?.nid == null || result.token.isNullOrEmpty()) {
                response = response.newBuilder().ret(-1).msg("登录失败: nid=null").build()
            }
        }
        // Traces the final response, including any rewrite above.
        Trace.loginResult(response)
        return response
    }

    override fun login(callback: Runnable1<RouterResponse>) {
        scope.launch {
            callback.run(login())
        }
    }

    override suspend fun logout(): Boolean {
        // The confirmation dialog needs the main thread; the `!!` throws if no activity is on top.
        val confirmLogout = withContext(Dispatchers.Main) {
            topActivity!!.makeSureLogout()
        }
        if (!confirmLogout) {
            return false
        }
        if (!router("papersdk://api/account/logout").success) {
            return false
        }
        // Consent is cleared before the protocol is shown, so the user must accept again. The
        // value returned by logout is whether they accept.
        AppUtil.agreePrivacy = false
        GameFlow.invalidate("user logout")
        ProductLabels.update(false)
        // 退出登录后展示隐私政策
        val protocol = ProtocolApi.privacyProtocol()
        return withContext(Dispatchers.Main) {
            acceptPrivacyProtocol(topActivity!!, SplashEvent.Protocol(protocol), "logout")
        }
    }

    override suspend fun relogin(): RouterResponse {
        // Unlike logout, there is no confirmation and no consent reset; a failed logout response
        // is returned unchanged.
        val response = router("papersdk://api/account/logout")
        if (!response.success) {
            return response
        }
        GameFlow.stopDurationLoop()
        // Game state is reset to a default GameInfo before logging in again.
        GameFlow.reduce { GameInfo() }
        return login()
    }

    override fun logout(callback: Runnable1<Boolean>) {
        scope.launch {
            callback.run(logout())
        }
    }

    override val hasAnnouncement: Boolean
        get() = announcement.hasAnnouncement

    override fun fetchAnnouncement(shouldShowToast: Boolean) {
        // true forces a fetch; false lets the announcement decide through autoFetch.
        if (shouldShowToast) {
            announcement.forceFetch()
        } else {
            announcement.autoFetch()
        }
    }

    override suspend fun checkNewProtocols(scene: String, needLoading: Boolean) {
        // Same call as agreeProtocols, but the Boolean result is discarded.
        com.dalmeto.sdk.cloud.splash.checkNewProtocols(scene, needLoading)
    }

    override suspend fun agreeProtocols(scene: String, needLoading: Boolean): Boolean {
        return com.dalmeto.sdk.cloud.splash.checkNewProtocols(scene, needLoading)
    }

    companion object {

        /** 登录成功之后回调 */
        internal suspend fun LoginResult.onLoginSuccess() {
            // Polls every 100 ms with no timeout until the game activity is on top.
            while (topActivity != gameActivity) {
                delay(100L)
            }
            GameFlow.reduce { it.copy(loginResult = this@onLoginSuccess) }
            GameFlow.loopDuration()
            UserService.fetchAnnouncement(false)
            // coroutineScope waits for the award job, so product labels are registered only after
            // the award attempt ends, at least one second later.
            coroutineScope {
                launch(Dispatchers.IO) {
                    delay(1000)
                    try {
                        getFirstLoginAward(nid, token)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the coroutine still cancels; any other
                        // failure is swallowed.
                        throw e
                    } catch (e: Exception) {
                        // 领取失败时仍继续注册产品标签
                    }
                }
            }
            // 注册产品标签
            ProductLabels.register()
            ProductLabels.update(true)
        }

        private suspend fun getFirstLoginAward(nid: String, token: String) {
            val res = MainServiceApi.get().receiveFirstLoginAward(nid, token, Bff.getClientId())
            val data = res.data
            // Returns without a dialog if the request failed or the "success" field is not true.
            if (!res.success) {
                return
            }
            if (data?.let { valueAt<Boolean>(it, "success") } != true) {
                return
            }
            // The amount is in milliseconds and truncates to minutes, so 1 800 000 gives 30 and 90
            // 000 gives 1. A missing amount throws here, and that exception is swallowed by the
            // caller's catch.
            val amount = TimeUnit.MILLISECONDS.toMinutes(data?.let { valueAt<Long>(it, "amount") }!!)
            priorityDialog {
                builder = {
                    activity.ReceiveDurationDialog(amount, data?.let { valueAt<String>(it, "desc") })
                        .apply {
                            // When the dialog's decor view detaches, the listener removes itself
                            // and restarts the duration loop.
                            window?.decorView?.let { decorView ->
                                decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {}
                                    override fun onViewDetachedFromWindow(v: View) {
                                        decorView.removeOnAttachStateChangeListener(this)
                                        GameFlow.loopDuration()
                                    }
                                })
                            }
                        }
                }
            }
        }
    }
}

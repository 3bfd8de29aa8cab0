/*
 * Provides app-wide helpers: closing every live activity and then the process, opening links in an
 * external app or in an in-app web view, storing privacy consent in XPref, and checking for app
 * and RN package updates. checkAppUpdate runs one update check and suspends on the main thread
 * until its dialog is dismissed. autoCheckUpdate combines app state, game state, SDK
 * initialization and the checkTrigger flag into a timed polling flow. While an update dialog from
 * the poll is showing, checkTrigger is switched off, and it is switched back on when the dialog's
 * window detaches. lastAppState and lastGameState carry the previous states between emissions so
 * that transitions can be detected.
 */
package com.dalmeto.sdk.cloud.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.dialog.AppUpdateDialog
import com.dalmeto.sdk.cloud.dialog.NetErrorDialog
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.flow.AppState
import com.dalmeto.sdk.cloud.flow.Event
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.model.TraceNode
import com.dalmeto.sdk.cloud.model.TraceNodeImpl
import com.dalmeto.sdk.cloud.model.UpdateNode
import com.dalmeto.sdk.cloud.module.main.MainServiceApi
import com.dalmeto.sdk.cloud.splash.PrivacyProtocol
import com.dalmeto.sdk.cloud.splash.UpgradeInfo
import com.dalmeto.sdk.cloud.splash.forceUpdate
import com.dalmeto.sdk.cloud.splash.hasUpdate
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.activityReferences
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.persis.XPref
import kotlin.coroutines.resume
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object AppUtil {

    /**
     * 退出应用，告辞~
     */
    @JvmStatic
    fun exitApp() {
        // Only activities still reachable through their references and not already finishing are
        // finished, so none gets finish() called twice.
        val releases = activityReferences.mapNotNull { it.get() }
            .filterNot { it -> it.isFinishing }
        for (release in releases) {
            release.finish()
        }
        // 队列空闲时退出进程，确保其它任务执行完毕
        Looper.getMainLooper().queue.addIdleHandler {
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    /**
     * 开启url链接
     * @param [system] 是否系统打开
     */
    @JvmStatic
    fun openUrl(url: String?, system: Boolean = false) {
        val activity = topActivity
        // Falls back to the application context when there is no top activity; the NEW_TASK flag
        // below lets startActivity work from that context. A null url does nothing.
        val context = activity ?: context
        if (url != null) {
            if (system) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.toast("没有找到可以处理该链接的应用")
                } catch (e: Exception) {
                    context.toast("打开链接失败: ${e.message}")
                }
            } else {
                // In-app opening routes to the web view page on the main scope and passes the url
                // as the "url" argument.
                MainScope().launch { router("papersdk://view/webview") { "url" to url } }
            }
        }
    }

    /**
     * Defaults to false when nothing has been saved yet.
     */
    @JvmStatic
    var agreePrivacy: Boolean
        get() = XPref.getBoolean("agreePrivacy", false)
        set(v) {
            XPref.set("agreePrivacy", v)
        }

    /**
     * 当前用户同意的隐私政策版本
     */
    @JvmStatic
    var privacyAgreement: PrivacyProtocol?
        get() {
            val obj = XPref.get("privacyAgreement")
            // The stored value may already be a JSON string or another object; other objects are
            // serialized again with Gson so there is only one parse path.
            val json: String? = when (obj) {
                null -> null
                is String -> obj
                else -> getGson().toJson(obj)
            }
            val protocol: PrivacyProtocol? = if (json != null) {
                try {
                    getGson().fromJson<PrivacyProtocol>(json, object : TypeToken<PrivacyProtocol>() {}.type)
                } catch (e: Exception) {
                    RcLog.w(throwable = e)
                    null
                }
            } else {
                null
            }
            return protocol.also {
                Clog.d("privacy get version=${it?.version}")
            }
        }
        set(value) {
            // The protocol is stored as JSON, which the getter's String branch reads back.
            XPref.set("privacyAgreement", value.getJson())
            Clog.d("privacy set version=${value?.version}")
        }

    val clientId get() = Bff.getClientId()
    val appId get() = Bff.getAppId()

    /**
     * Returns true only when the check fails and errorReturn is true; every other outcome returns
     * false. By default the trace is reported only when the result is a forced update.
     */
    @JvmOverloads
    suspend fun checkAppUpdate(
        errorReturn: Boolean = true,
        canReportTlog: Result<UpgradeInfo>.() -> Boolean = { forceUpdate },
        node: TraceNode = TraceNode.Default
    ): Boolean {
        val upgradeFlow = com.dalmeto.sdk.cloud.flow.checkAppUpdate(2) {
            val info = MainServiceApi.get().checkUpgrade(
                versionName,
                CloudSdk.Gos.appId,
                CloudSdk.Gos.clientId
            )
            if (info.canReportTlog()) {
                Trace.checkUpdate(info, node)
            }
            info
        }
        // Only the first event from the check flow is used.
        val event = upgradeFlow.firstOrNull()
        val result: Boolean = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Boolean> { con ->
                PlatformFlow.send(Event.AppUpdate(true))
                // Requires a visible activity; the non-null assertion throws if there is none.
                val activity = topActivity!!
                // NetError and Retry both show the network error dialog, whose callback resumes
                // with errorReturn.
                when (event) {
                    is Event.NetError, is Event.Retry -> activity.NetErrorDialog {
                        con.resume(errorReturn)
                    }
                    is Event.Data<*> -> {
                        val upgradeInfo: UpgradeInfo = event.data as UpgradeInfo
                        if (upgradeInfo.hasUpdate) {
                            // The coroutine resumes false only when the update dialog's decor view
                            // detaches, so the caller waits until the user closes it.
                            activity.AppUpdateDialog(upgradeInfo, node).window?.decorView?.let {
                                it.addOnAttachStateChangeListener(object :
                                    View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {}
                                    override fun onViewDetachedFromWindow(v: View) {
                                        it.removeOnAttachStateChangeListener(this)
                                        con.resume(false)
                                    }
                                })
                            }
                        } else {
                            con.resume(false)
                        }
                    }
                    else -> {
                        con.resume(false)
                    }
                }
            }
        }
        PlatformFlow.send(Event.AppUpdate(result))
        return result
    }


    /**
     * Stops as soon as initPackages or retryDownload returns anything other than 0 or 2. A missing
     * service yields null, which also ends both loops.
     */
    suspend fun checkRNUpdate(fromLocation: String) {
        var service: IRNCloudService?
        var status: Int?
        // 初始化返回 0 时重新获取服务并再次初始化
        do {
            // The service is looked up again on every pass, because a status of 0 asks for a fresh
            // instance.
            service = XServiceManager.getServiceOrNull(IRNCloudService::class.java)
            status = service?.initPackages(fromLocation)
        } while (status == 0)
        // 返回 2 时持续重试下载
        while (status == 2) {
            status = service?.retryDownload(fromLocation)
        }
    }


    /**
     * These are updated only while the trigger is on, so they hold the state from the last enabled
     * emission.
     */
    private var lastAppState: AppState = AppState.Foreground
    private var lastGameState: GameState = GameState.Idle
    /**
     * Starts enabled. The collector in autoCheckUpdate switches it off for each check and back on
     * afterwards.
     */
    private val checkTrigger = MutableStateFlow(true)

    // 如果当前有打开对话框等 ui 场景 则不检查更新
    internal fun autoCheckUpdateEnable(enable: Boolean) {
        checkTrigger.update { enable }
    }

    /**
     * Runs until its coroutine is cancelled; checkPeriod is the delay in milliseconds passed to
     * delay().
     */
    suspend fun autoCheckUpdate(checkPeriod: Long) {
        // Nothing passes until initializedState becomes true. Each change to any input then
        // produces a tuple stamped with the time of that change.
        combine(
            AppState.asFlow(),
            GameState.asFlow(),
            PlatformFlow.initializedState.filter { it },
            checkTrigger
        ) { app, game, _, trigger ->
            Tuple4(app, game, trigger, System.currentTimeMillis()).also { Clog.d(it) }
        }
            .flatMapLatest { (appState, gameState, trigger, timestamp) ->
                if (!trigger) {
                    // Turning the trigger off makes flatMapLatest drop the running polling flow,
                    // so no checks arrive until it is turned on again.
                    emptyFlow()
                } else {
                    // 定义切后台或游戏退出结束时刻的触发逻辑
                    val isBackToForeground =
                        lastAppState == AppState.Background && appState == AppState.Foreground
                    // Returning to Idle from any other game state counts as a game exit.
                    val isBackFromGame =
                        lastGameState != GameState.Idle && gameState == GameState.Idle
                    lastAppState = appState
                    lastGameState = gameState
                    // Polling happens only in the foreground with no game running. Any state
                    // change restarts the period from zero.
                    if (appState == AppState.Foreground && gameState is GameState.Idle) {
                        flow<Pair<Long, TraceNodeImpl>> {
                            // A transition triggers an immediate check, and appSwitch wins when
                            // both transitions happen at once. For example, with checkPeriod
                            // 600000, returning from background checks at once, then every ten
                            // minutes.
                            if (isBackToForeground || isBackFromGame) {
                                emit(timestamp to if (isBackToForeground) UpdateNode.appSwitch else UpdateNode.GameQuit)
                            }
                            delay(checkPeriod)
                            // Polls tagged Polling follow every checkPeriod until flatMapLatest
                            // replaces this flow.
                            while (true) {
                                // send upgrade request
                                emit(System.currentTimeMillis() to UpdateNode.Polling)
                                delay(checkPeriod)
                            }
                        }
                    } else {
                        emptyFlow()
                    }
                }
            }
            .collect { (time, node) ->
                Clog.d("执行更新检查，时间: $time")
                // Switched off before the request so that no other tick starts a second check
                // while this one runs.
                autoCheckUpdateEnable(false)
                try {
                    // The request is retried via retry(2), and a failure ends up in the catch
                    // below, which turns polling back on.
                    val info = retry(2) { MainServiceApi.get().checkUpgrade() }
                    if (info.hasUpdate) {
                        Trace.checkUpdate(info, node)
                        // The dialog is created on the main scope while the collector goes on; the
                        // two listeners below keep polling paused while the dialog is attached.
                        MainScope().launch {
                            val window = activity.AppUpdateDialog(
                                info.data!!,
                                node
                            ).window
                            window?.decorView?.let {
                                it.addOnAttachStateChangeListener(object :
                                    View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {
                                        it.removeOnAttachStateChangeListener(this)
                                        // Switching the trigger off again on attach keeps polling
                                        // paused even if the trigger was re-enabled before the
                                        // window attached.
                                        autoCheckUpdateEnable(false)
                                    }

                                    override fun onViewDetachedFromWindow(v: View) {

                                    }
                                })
                            }
                            window?.decorView?.let {
                                it.addOnAttachStateChangeListener(object :
                                    View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {

                                    }

                                    override fun onViewDetachedFromWindow(v: View) {
                                        it.removeOnAttachStateChangeListener(this)
                                        // Polling resumes only after the dialog's window detaches,
                                        // which restarts the period from zero.
                                        autoCheckUpdateEnable(true)
                                    }
                                })
                            }
                        }
                    } else {
                        // With no update there is no dialog, so polling resumes straight away.
                        autoCheckUpdateEnable(true)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    autoCheckUpdateEnable(true)
                }
            }
    }
}

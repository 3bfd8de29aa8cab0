/*
 * Keeps the main screen's state, its one-shot UI events and the banner config, and runs login and
 * game start for that screen. attach starts three coroutines in the caller's scope. One copies
 * GameFlow's game info into state, one loads the banner entries, and one logs in once the platform
 * has initialized. startGame checks login and the network type, then hands off to
 * startGameAfterLogin. That method runs a fixed chain of checks, and any failing check records a
 * trace and stops before the cloud game starts.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context

import com.alibaba.fastjson.JSON
import com.beltador.feedbackv2.NetCheckConfig
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameConfigEntriesApi
import com.dalmeto.sdk.cloud.export.UserService
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.GameInfo
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.internal.export.DownloadAppTips
import com.dalmeto.sdk.cloud.model.GameConfigEntries
import com.dalmeto.sdk.cloud.model.UpdateNode
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Network
import com.dalmeto.sdk.cloud.util.Trace
import com.dalmeto.sdk.cloud.util.minutes
import com.dalmeto.sdk.cloud.util.requestNotification
import com.dalmeto.sdk.cloud.util.router
import com.dalmeto.sdk.cloud.util.success
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.feedback.api.INetCheckConfigService
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.gson.int
import com.dalmeto.sdk.util.gson.path
import com.dalmeto.sdk.util.gson.string

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

class MainPresenter {
    /**
     * Every change goes through update, which applies the new value atomically, so the three
     * coroutines can each change their own fields without overwriting the others.
     */
    private val stateFlow = MutableStateFlow(MainState())
    /**
     * It has no replay and no buffer. emit suspends until each current subscriber takes the event,
     * and an event emitted with no subscriber is dropped.
     */
    private val eventFlow = MutableSharedFlow<MainEvent>()
    private val api: MainServiceApi by KoinJavaComponent.inject(MainServiceApi::class.java)
    private val entriesApi: GameConfigEntriesApi by KoinJavaComponent.inject(GameConfigEntriesApi::class.java)
    private val resourceFlow = MutableStateFlow<GameConfigEntries?>(null)
    /**
     * Gives the latest snapshot collected in attach. Before that collector's first value arrives,
     * it is MainState's default gameInfo.
     */
    private val gameInfo: GameInfo get() = stateFlow.value.gameInfo

    val state: StateFlow<MainState> = stateFlow.asStateFlow()
    val event: SharedFlow<MainEvent> = eventFlow.asSharedFlow()
    val resource: StateFlow<GameConfigEntries?> = resourceFlow.asStateFlow()

    fun attach(scope: CoroutineScope) {
        scope.launch(Dispatchers.Default) {
            // Each new game info replaces only gameInfo and keeps the banner fields.
            GameFlow.gameInfoStateFlow.collect { gameInfo ->
                stateFlow.update { it.copy(gameInfo = gameInfo) }
            }
        }
        scope.launch(Dispatchers.Default) {
            // The banner entries give the carousel its images and links; link_type "1" opens the
            // link in the app's web view.
            resourceFlow.value = entriesApi.getBanner().data.convert<GameConfigEntries>()
            // A missing entries list becomes empty lists. bannerImages and linkUrlList are built
            // from the same list, so they stay index-aligned.
            val entries = resourceFlow.value?.entries.orEmpty()
            stateFlow.update { state ->
                state.copy(
                    bannerImages = entries.map { it.extra.banner },
                    linkUrlList = entries.map { it.extra.linkUrl to (it.extra.linkType == "1") },
                )
            }
        }
        scope.launch {
            // Login waits until the platform reports it is initialized.
            PlatformFlow.waitForInitialized()
            login()
        }
    }

    suspend fun login(): RouterResponse {
        requestNotification()
        val result = UserService.login()
        // A failed result with ret -2 is returned without an event. Any other failure reaches the
        // UI with its code and message, and the result is returned either way.
        if (!result.success && result.ret() != -2) {
            eventFlow.emit(MainEvent.RouterError(result.ret(), result.msg()))
        }
        return result
    }

    suspend fun logout() {
        if (UserService.logout()) {
            // 退出成功，重新登录
            UserService.login()
        }
    }

    suspend fun startGame(context: Context) {
        // When the user is not logged in, this only starts a login, so the game does not start on
        // this call.
        if (!gameInfo.isLogin) {
            Trace.startGameError("no login")
            login()
            return
        }
        // On mobile data the start stops at the event. startGameAfterLogin is public and skips
        // both of these checks.
        if (Network.isMobileNetworkConnected(context)) {
            eventFlow.emit(MainEvent.MobileNetwork)
            return
        }
        startGameAfterLogin(context)
    }

    suspend fun startGameAfterLogin(context: Context) {
        // Holds the reason the catch block traces. It stays null until a check that sets it fails.
        var error: Any? = null
        try {
            // Without a login result it logs in again and then clears the error trace with null.
            val loginResult = gameInfo.loginResult ?: run {
                Trace.startGameError("登录态清除")
                login()
                Trace.startGameError(null)
                return
            }

            // The empty body makes this re-run the update check until it returns false.
            while (AppUtil.checkAppUpdate(node = UpdateNode.startGame)) {
            }
            if (!UserService.agreeProtocols("clickstartgame")) {
                error = "reject privacy protocols"
                Trace.startGameError(error)
                return
            }

            AppUtil.checkRNUpdate("clickstartgame")

            val verifyData = api.loginVerify(nid = loginResult.nid, token = loginResult.token)
            if (verifyData.error) {
                Trace.startGameError(verifyData)
                return
            }

            val serverResult = api.serverList(clientid = Bff.getClientId())
            if (serverResult.error) {
                Trace.startGameError(serverResult)
                return
            }
            // A result that is neither error nor success skips the maintenance check and goes on.
            if (serverResult.success) {
                // 当前 clientid 的服务器处于维护状态（extra.state == 1）且 role 不小于 roleId 时视为维护中
                val maintainServer = serverResult.data?.path<List<Map<String, *>?>>(
                    "game_config_serverlists"
                )?.firstOrNull {
                    // Only the first entry that matches this client id and has state 1 is checked.
                    it?.string("clientid") == Bff.getClientId() &&
                        it?.int("extra.state") == 1
                }
                // A server entry without "role", like a login without roleId, counts as 0. With
                // roleId 5, role 0 lets the player in, while role 5 or 10 reports maintenance.
                val role = maintainServer?.int("role") ?: 0
                if (maintainServer != null && role >= (loginResult.roleId?.toInt() ?: 0)) {
                    eventFlow.emit(MainEvent.Maintaining)
                    error = "维护中"
                    Trace.startGameError(error)
                    return
                }
            }

            val gameBalance = GameFlow.getBalance()
            // With no play time left, the start stops with NoDuration.
            if (!gameBalance.hasDuration) {
                eventFlow.emit(MainEvent.NoDuration)
                error = "没有游戏时长"
                Trace.startGameError(error)
                return
            }

            // Registers the download tip with 20 minutes for the game state before the game
            // starts.
            DownloadAppTips.register(CloudGame.gameState, 20.minutes)
            CloudGame.start(context) { showMsg ->
                context.toast(showMsg.json)
            }
            // A null trace marks a start that passed every check.
            Trace.startGameError(null)
        } catch (e: Throwable) {
            // This also catches cancellation. It records the last reason set, or null, and
            // rethrows so the caller still sees the failure.
            Trace.startGameError(error)
            throw e
        }
    }

    suspend fun checkNetwork() {
        // Falls back to a default NetCheckConfig when no config service is registered.
        val config = XServiceManager.getServiceOrNull(INetCheckConfigService::class.java)?.config
            ?: NetCheckConfig()
        config.customerServiceLink = "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&gid=YOUR_GROUP_ID&language=zh-cn&templateId=YOUR_TEMPLATE_ID"
        // Sends the config to the report UI route as a fastjson string.
        router("papersdk://api/reportUI/v2", JSON.toJSONString(config))
    }
}

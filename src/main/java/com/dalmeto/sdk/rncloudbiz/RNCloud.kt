/*
 * Connects the RN layer to the cloud-game SDK once the application starts. After RN.init, it fills
 * RN's hook slots with SDK code: dismiss handling, event tracking, dialog factories and SLS
 * logging. It also sends RN channel calls whose names appear in ChannelHandler.CHANNEL_NAME_LIST
 * to that handler. Bitrate changes and game-settings latency reach RN as notification events.
 */
package com.dalmeto.sdk.rncloudbiz

import android.app.Application
import android.content.Context
import android.util.Log

import com.google.gson.JsonObject
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider
import com.dalmeto.cloudgames.wl.api.ICloudService
import com.dalmeto.sdk.aliyunsls.AliyunSLS
import com.dalmeto.sdk.cloud.floatball.FloatingBallManager
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.common.CloudTracker
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rncloudbiz.channel.ChannelHandler
import com.dalmeto.sdk.rncloudbiz.dialog.DownloadFailDialog
import com.dalmeto.sdk.rncloudbiz.dialog.DownloadSuccessDialog
import com.dalmeto.sdk.rncloudbiz.dialog.NetErrorDialog
import com.dalmeto.sdk.rncloudbiz.dialog.RNProgressDialog
import com.dalmeto.sdk.rncloudbiz.dialog.StartDownloadDialog
import com.dalmeto.sdk.util.activity
import com.selvolia.channel.IChannelCallback
import com.selvolia.channel.IChannelHandler
import com.selvolia.channel.RNChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.json.JSONObject

object RNCloud {

    fun init(application: Application) {
        RN.init(application)

        // Only a dismissal of the app named "FloatingPage" retracts the floating ball; every other
        // app name is ignored.
        RN.dismissAction = { appName ->
            if (appName == "FloatingPage") {
                FloatingBallManager.retract()
            }
        }

        RN.track = { eventName, bizProperties ->
            CloudTracker.trackEvent(eventName, bizProperties)
        }

        prepareDialogs()

        // Here accept returns false for any name missing from the list, so handle only ever sees
        // listed channels.
        RNChannel.registerChannelHandler(object : IChannelHandler {
            override fun accept(channelName: String): Boolean {
                return ChannelHandler.CHANNEL_NAME_LIST.contains(channelName)
            }

            override fun handle(
                channelName: String,
                jsonParameters: String?,
                callback: IChannelCallback
            ) {
                Log.d("PSDKRN", "RNChannel handle: $channelName")
                ChannelHandler.handleChannel(channelName, jsonParameters, callback)
            }

        })

        // If no ICloudService is registered, the safe call skips this step and RN never gets
        // bitrate events. The limits are sent as strings: a min of 800 and a max of 2000 become
        // "800" and "2000".
        XServiceManager.getServiceOrNull(ICloudService::class.java)
            ?.setBitrateChangedListener { min, max ->
                RN.emitNotificationEvent("onBitrateChanged", JsonObject().apply {
                    addProperty("push_bitrate_min_kbps", min.toString())
                    addProperty("push_bitrate_max_kbps", max.toString())
                })
            }

        // collectLatest cancels a block that is still running when newer settings arrive, so only
        // the newest latency is emitted.
        CoroutineScope(SupervisorJob()).launch {
            GameFlow.gameSettingsFlow.collectLatest {
                RN.emitNotificationEvent("gameLatencyUpdateEvent", JsonObject().apply {
                    addProperty("latency", it.latency)
                })
            }
        }
    }

    /**
     * Each factory reads activity when RN calls it, not during init, so each dialog attaches to
     * whatever activity is current at that moment.
     */
    private fun prepareDialogs() {
        RN.rnProgressDialog = { progress -> RNProgressDialog(activity as Context, progress) }
        RN.rnDownloadSuccessDialog = { action ->
            DownloadSuccessDialog(activity as Context).apply {
                onButtonClick = action
            }
        }
        RN.rnDownloadFailDialog = { action ->
            DownloadFailDialog(activity as Context).apply {
                onButtonClick = action
            }
        }
        RN.rnNetErrorDialog = { action ->
            NetErrorDialog(activity as Context).apply {
                onButtonClick = action
            }
        }
        // run ends with this, so the lambda returns the dialog after space, the confirm action and
        // the exit action are set.
        RN.rnStartDownloadDialog = { space, action, onExit ->
            StartDownloadDialog(activity as Context).run {
                this.space = space
                onButtonClick = action
                onExitClick = onExit
                this
            }
        }

        // nid and deviceId are added only to a non-null log; a null log sends an empty JSONObject
        // without them. If there is no login result, nid is stored as "".
        RN.logSLS = { tag, log ->
            log?.put("nid", GameFlow.gameInfo.loginResult?.nid ?: "")
            log?.put("deviceId", DeviceIdProvider.getId())
            AliyunSLS.addLog(tag, log ?: JSONObject())
        }
    }
}

/*
 * Shows a full-screen, non-cancelable splash dialog and drives SDK startup from it. When attached,
 * it tells PlatformFlow the splash is up and asks the presenter for the protocol config. It then
 * reacts to presenter events: it toggles a loading indicator, runs the privacy prompt, offers
 * retry dialogs on failure and closes on success. Separately, it closes once PlatformFlow reports
 * initialization done, and shows or hides itself on PlatformFlow protocol events.
 */
package com.dalmeto.sdk.cloud.splash

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.NetErrorDialog
import com.dalmeto.sdk.cloud.dialog.orderDialog
import com.dalmeto.sdk.cloud.flow.Event
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.util.success
import com.dalmeto.sdk.cloud.util.layoutInCutout
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.dialog.Loading
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance

internal class SplashDialog(context: Context) :
    Dialog(context.adapt(), android.R.style.Theme_NoTitleBar_Fullscreen) {

    /**
     * Lazy, so it is first built inside the state collector launched in init, bound to
     * windowScope.
     */
    private val presenter by lazy { SplashPresenter(windowScope) }
    /**
     * Shared with dismiss, so a visible indicator is cleared whenever the splash closes.
     */
    private val loading by lazy { Loading(context, false) }

    init {
        window?.let {
            it.layoutFullscreen()
            it.layoutNoLimits()
            it.layoutInCutout()
        }

        // sdk 事件监听
        windowScope.launch {
            presenter.stateFlow().collect { event ->
                when (event) {
                    is SplashEvent.Loading -> {
                        if (event.show) loading.show() else loading.dismiss()
                    }
                    is SplashEvent.Protocol -> { onReceive(event) }
                    is SplashEvent.InitFail -> {
                        orderDialog(context) {
                            textView(R.id.title).text = "提示"
                            // The failure detail from the event goes on a second line under the
                            // retry prompt.
                            textView(R.id.content).text = "初始化失败, 请重试!\n" + event.info
                            textView(R.id.button1).apply {
                                text = "重试"
                                onClick {
                                    // Retry starts before the prompt closes, and the prompt closes
                                    // whatever the retry does.
                                    event.retry()
                                    dismiss()
                                }
                            }
                            textView(R.id.button2).apply {
                                text = "取消"
                                visible = false
                                onClick { dismiss() }
                            }
                        }
                    }
                    is SplashEvent.InitSuccess -> { dismiss() }
                    is SplashEvent.RetryError -> { context.NetErrorDialog { event.block() } }
                }
            }
        }

        // 等待平台初始化完成后关闭
        windowScope.launch {
            // A second path to closing the splash, independent of the success check in onReceive.
            PlatformFlow.waitForInitialized()
            dismiss()
        }

        PlatformFlow().filterIsInstance<Event.Protocol>().let {
            windowScope.launch {
                it.collect {
                    // Uses hide rather than dismiss, so a later protocol event can show the same
                    // dialog again.
                    if (it.show) show() else hide()
                }
            }
        }

        // Back and outside taps cannot skip startup, so only the dismiss calls above close the
        // splash.
        setCancelable(false)
        setContentView(R.layout.dialog_splash)
        findViewById<TextView>(R.id.version).text = "版本号: ${versionName}"
    }

    private suspend fun onReceive(event: SplashEvent.Protocol) {
        // If the privacy prompt returns false, the splash stays open and no config is requested.
        if (!acceptPrivacyProtocol(context, event, "startup")) return

        // 隐私权描述成功之后, 先初始化sdk配置
        val response = presenter.initSdkConfig()
        if (response.success) dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners learn the splash is up before the protocol config request starts.
        PlatformFlow.send(Event.Splash(true))
        presenter.fetchProtocolConfig()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlatformFlow.send(Event.Splash(false))
    }

    override fun dismiss() {
        loading.dismiss()
        super.dismiss()
    }
}

/*
 * Sets up the cloud SDK on init and then relays app front/back changes. onInit applies a global
 * font, initializes Network, makes sure a Koin application exists before loading the cloud module
 * into it, and registers itself last for stage changes. onStageChanged maps each change to a
 * Foreground or Background emission on AppState.
 */
package com.dalmeto.sdk.cloud.internal

import android.os.Build
import com.dalmeto.sdk.cloud.flow.AppState
import com.dalmeto.sdk.cloud.internal.font.FontUtil
import com.dalmeto.sdk.cloud.util.Network
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.registerOnStageChangedListener
import com.dalmeto.sdk.util.Initializer
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.lsposed.hiddenapibypass.HiddenApiBypass

class CloudInitializer : Initializer(), OnStageChangedListener {
    override fun onInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HiddenApiBypass.setHiddenApiExemptions("")
        }
        //设置全局字体
        FontUtil.setGlobalFont(application, "fonts/CloudFont.ttf")
        //初始化网络
        Network.init((context ?: application)!!)
        // startKoin runs only when no Koin application exists yet, so one already started
        // elsewhere is reused; loadKoinModules below needs one to exist.
        if (GlobalContext.getKoinApplicationOrNull() == null) {
            startKoin {
            }
        }
        loadKoinModules(cloud)
        registerOnStageChangedListener(this)
    }

    /**
     * 状态变化
     *
     * @param front front：想要关注应用是在前台还是后台，查看此参数即可，从后台到前台时值为true，反之值为false。
     */
    override fun onStageChanged(front: Boolean) {
        if (front) {
            AppState.tryEmit(AppState.Foreground)
        } else {
            AppState.tryEmit(AppState.Background)
        }
    }
}

package com.beltador.lysk.cloud.cn

import com.dalmeto.cloudgames.wl.WlApplication
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.ann.AnnInit
import com.dalmeto.sdk.cloud.debug.MainSideIcon
import com.dalmeto.sdk.cloud.internal.CloudInitializer

class CloudApplication : WlApplication() {

    override fun defaultProcessName(): String = packageName

    override fun onCreate() {
        // The initializers are content providers that a device would create before onCreate; no
        // manifest entry runs them here, so they are attached by hand in the same place.
        CloudInitializer().attachInfo(this, null)
        AnnInit().attachInfo(this, null)
        super.onCreate()
        CloudSdk.initBff(BuildConfig.BFF_CONFIG.params)
        CloudSdk.initGos(BuildConfig.GOS_CONFIG.params)
        // The config switcher icon is for debug builds only.
        if (BuildConfig.DEBUG) MainSideIcon.register(AppSideIcon)
        UiConfig.import_()
    }
}

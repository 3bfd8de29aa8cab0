/*
 * Application class of the cloud build that brings the SDK up in a fixed order inside onCreate.
 * The hand-attached initializers and the tracker pre-init run before super.onCreate, and the Bff
 * and Gos configs right after it. Device ids and the operations client are deferred to the init
 * callback. Then come the routers, a one-time share re-init on the first resumed activity, the
 * debug icon and UiConfig. Moving a step across super.onCreate, or out of the callback, changes
 * what is ready when it runs.
 */
package com.beltador.lysk.cloud.cn

import android.app.Activity
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider
import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.cloudgames.wl.WlApplication
import com.dalmeto.operations.imp.OperationsServiceManager
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.device.info.api.DeviceManager
import com.dalmeto.sdk.device.info.api.provider.IdType
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.ann.AnnInit
import com.dalmeto.sdk.cloud.debug.MainSideIcon
import com.dalmeto.sdk.cloud.internal.CloudInitializer
import com.dalremex.share.core.ShareActivityLifecycleCallbacks
import com.dalremex.share.core.UniShareSDK

class CloudApplication : WlApplication() {

    /**
     * The main process is the one named after the package, Android's default when the manifest
     * sets no process.
     */
    override fun defaultProcessName(): String = packageName

    override fun onCreate() {
        // The initializers are content providers that a device would create before onCreate; no
        // manifest entry runs them here, so they are attached by hand in the same place.
        CloudInitializer().attachInfo(this, null)
        AnnInit().attachInfo(this, null)
        // The SDK modules started by super.onCreate track events from their first step.
        EchoTracker.preInit(this)
        super.onCreate()
        // Parameters fixed at build time in BuildConfig.
        CloudSdk.initBff(BuildConfig.BFF_CONFIG.params)
        CloudSdk.initGos(BuildConfig.GOS_CONFIG.params)
        // papersdk://api/game/init runs once the privacy agreement is accepted: device ids are read from
        // then on, and the operations client gets the server the other modules take from its params.
        val initService = XServiceManager.getService(InitService::class.java)
        initService.onInitSticky {
            DeviceManager.getDeviceInfo().initialize()
            // The device id waits for the OAID, which only the MSA SDK gives; without it, the id falls back now.
            if (!DeviceManager.getDeviceInfo().getProviderByType(IdType.OAID).hasEnv()) DeviceIdProvider.init()
            // Without an apiServer router parameter, the operations client is left uninitialized.
            initService.routerParams["apiServer"]?.let {
                OperationsServiceManager.init(it.toString())
            }
        }
        // The routers are loaded here, on the main thread, before a route from another thread needs
        // them: some wait for the main thread while they are created.
        XSdk.routers
        // The share router set its plugins up with no activity yet; they are set up again once the
        // first activity, which the SDK holds from its creation on, is resumed.
        registerActivityLifecycleCallbacks(object : ShareActivityLifecycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                // Unregistered before the re-init, so this runs on the first resume only, even if
                // initSDK throws.
                unregisterActivityLifecycleCallbacks(this)
                UniShareSDK.getInstance().initSDK()
            }
        })
        // The config switcher icon is for debug builds only.
        if (BuildConfig.DEBUG) MainSideIcon.register(AppSideIcon)
        UiConfig.import_()
    }
}

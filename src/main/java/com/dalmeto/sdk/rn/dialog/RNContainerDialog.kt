/*
 * Shows a React Native app inside a full-screen translucent dialog on top of an Activity. onCreate
 * either reuses a React instance and root view cached in RNInstanceCache for bundleName, or builds
 * a new ReactInstanceManager from a hot-patch file or an asset bundle. Once a React context
 * exists, it registers a device event emitter with RN. Callers must set bundleName, and usually
 * appName and props, before the dialog is created, because onCreate reads them. On detach, cached
 * instances go back to the cache, while freshly built ones are unmounted and destroyed.
 */
package com.dalmeto.sdk.rn.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dalmeto.sdk.rn.R
import com.dalmeto.sdk.rn.base.EmitterWrapper
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.cache.RNInstanceCache
import com.dalmeto.sdk.rn.pkgmanager.PackageManager
import com.dalmeto.sdk.rn.utils.appendLinkPackages
import com.dalmeto.sdk.rn.utils.blur
import com.dalmeto.sdk.rn.utils.takeWindowScreenshot
import com.dalmeto.sdk.rn.utils.UIUtils
import com.dalmeto.sdk.rn.view.IRNContainer
import com.dalmeto.sdk.util.co.viewScope
import com.selvolia.utils.DialogOwner
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

class RNContainerDialog(private val activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar),
    IRNContainer {
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    var appName: String? = ""
    var bundleName: String? = ""
    var useAssets = false
    private var reactInstanceEventListener: ReactInstanceEventListener? = null
    private var emitterWrapper: EmitterWrapper? = null
    private var emitter: DeviceEventManagerModule.RCTDeviceEventEmitter? = null
    var props: Bundle? = null
    /**
     * Set when onCreate reuses a cache entry; it later chooses between recycling and destroying in
     * onDetachedFromWindow.
     */
    private var isFromCache = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtils.fullScreen(window)
        setWindowProperties()
        // Throws if bundleName is null; the path is only used when a new instance has to be built.
        val path = PackageManager.getFilePath(bundleName!!)
        val entry = RNInstanceCache.cacheInstanceMap[bundleName]
        // Reuse a cached React instance and view when one is available for this bundle
        if (entry != null) {
            reactRootView = entry.reactView
            reactInstanceManager = entry.instance
            // A cache entry may hold an instance without a view, so a new root view is made here;
            // because entry.reactView is null, startReactApplication still runs below.
            if (reactRootView == null) {
                reactRootView = ReactRootView(activity)
            }
            reactInstanceManager?.onHostResume(activity, DefaultHardwareBackBtnHandler { invokeDialogBack() })
            isFromCache = true
        } else {
            reactRootView = ReactRootView(activity)
            initInstanceManager(path)
            // Registers the dialog's default back handling; the state is already RESUMED.
            reactInstanceManager?.onHostResume(activity, DefaultHardwareBackBtnHandler { invokeDialogBack() })
        }

        // Fires when the instance finishes creating a context, which covers new instances whose
        // context does not exist yet.
        reactInstanceEventListener = object : ReactInstanceEventListener {
            override fun onReactContextInitialized(reactContext: ReactContext) {
                emitter = reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                )
                emitterWrapper = EmitterWrapper(
                    UUID.randomUUID().toString(),
                    emitter!!
                ).also {
                    RN.registerEmitter(it)
                }
            }
        }
        // A cached instance may already have a context, so the emitter is registered right away;
        // if currentReactContext is null, registration waits for the listener.
        if (isFromCache) {
            reactInstanceManager?.currentReactContext?.also {
                emitter = it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                emitterWrapper = EmitterWrapper(UUID.randomUUID().toString(), emitter!!).also { wr ->
                    RN.registerEmitter(wr)
                }
            }
        }
        reactInstanceManager?.addReactInstanceEventListener(reactInstanceEventListener!!)
        setContentView(R.layout.layout_rn_dialog)
        val container = findViewById<ViewGroup>(R.id.rn_dialog_root)
        // Only for the app named GameMall, the container background becomes a screenshot blurred
        // with radius 150f, taken on the view's coroutine scope; if blur returns null, the
        // background stays as it is.
        if (appName == "GameMall") {
            container.viewScope.launch {
                val screenShot = takeWindowScreenshot()
                screenShot.blur(150f)?.let { container.background = it }
            }
        }
        reactRootView?.also { container.addView(it) }
        // A cached view is not started again; only a view created in this onCreate mounts appName
        // with props.
        if (entry?.reactView == null) {
            reactRootView?.startReactApplication(reactInstanceManager, appName, props)
        }
        // Paired with DialogOwner.clearTop in onDetachedFromWindow.
        DialogOwner.setDialog(this)
    }

    private fun initInstanceManager(filePath: String) {
        val packages = ArrayList(PackageList(activity.application).packages).also {
            it.appendLinkPackages()
        }
        val builder = ReactInstanceManager.builder()
            .setApplication(activity.application)
            .setCurrentActivity(activity)
            .setJSMainModulePath("index")
            .addPackages(packages)
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
        // The hot-patch file is used only when RN.useHotPatch is on, useAssets is false and the
        // file exists. Otherwise a bundleName of "mall" loads the asset "mall.android.bundle".
        if (RN.useHotPatch && !useAssets && File(filePath).exists()) {
            // fixme just for rn hot patch
            builder.setJSBundleFile(filePath)
        } else {
            builder.setBundleAssetName(bundleName + ".android.bundle")
        }
        reactInstanceManager = builder.build()
    }

    override fun onBackPressed() {
        // React handles back first and falls back to the dialog when JS does not handle it.
        reactInstanceManager?.onBackPressed() ?: super.onBackPressed()
    }

    /**
     * Passed to onHostResume as the default back handler; it calls Dialog's own back handling so
     * it does not re-enter the React-first override.
     */
    private fun invokeDialogBack() {
        super.onBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        emitterWrapper?.also { RN.unRegisterEmitter(it) }
        DialogOwner.clearTop()
        RN.dismissAction?.invoke(appName ?: "")
        if (isFromCache) {
            // The shared manager is not destroyed; the root view is handed back to the cache under
            // bundleName and appName.
            RNInstanceCache.recycle(bundleName ?: "", appName ?: "", reactRootView)
        } else {
            reactRootView?.unmountReactApplication()
            reactInstanceManager?.onHostDestroy(activity)
            reactInstanceManager?.destroy()
        }
        // Cache rebuilding is deferred until this dialog has released its instance.
        if (RNInstanceCache.needUpdate) {
            RNInstanceCache.prepareMallCache()
            RNInstanceCache.prepareFloatCache()
        }
        // Removal failures are only logged, and the field is cleared so a later detach skips
        // removal.
        reactInstanceEventListener?.also {
            try {
                reactInstanceManager?.removeReactInstanceEventListener(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            reactInstanceEventListener = null
        }
    }

    override fun showContent() {
        reactRootView?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        // GONE also frees the layout space, unlike INVISIBLE.
        reactRootView?.visibility = View.GONE
    }

    private fun setWindowProperties() {
        window?.also { win ->
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            win.setBackgroundDrawableResource(android.R.color.transparent)
            // 设置透明系统导航栏和状态栏
            try {
                win.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With FLAG_LAYOUT_NO_LIMITS, this lets the React content draw under the status and
            // navigation bars.
            WindowCompat.setDecorFitsSystemWindows(win, false)
        }
    }
}

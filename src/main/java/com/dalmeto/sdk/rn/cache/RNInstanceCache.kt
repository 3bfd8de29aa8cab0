/*
 * Keeps prebuilt React Native instances keyed by bundle name, here "mall" and "misc". Each prepare
 * call builds a fresh manager and replaces the map entry. It loads the downloaded bundle when hot
 * patching is on and the file exists, and the packaged asset otherwise. recycle detaches a used
 * root view but keeps the instance in the map. onHostDestroy forwards an Activity's destruction to
 * every cached instance.
 */
package com.dalmeto.sdk.rn.cache

import android.app.Activity
import android.view.ViewGroup
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.pkgmanager.PackageManager
import com.dalmeto.sdk.rn.utils.appendLinkPackages
import com.dalmeto.sdk.util.application
import com.selvolia.utils.DialogOwner
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

object RNInstanceCache {
    /**
     * LinkedHashMap keeps insertion order, so onHostDestroy visits entries in the order their keys
     * were first added.
     */
    val cacheInstanceMap: MutableMap<String, RNCacheEntry> = LinkedHashMap<String, RNCacheEntry>()

    var needUpdate = false

    fun prepareMallCache() {
        prepareMallCache(null)
    }

    fun prepareFloatCache() {
        prepareFloatCache(null)
    }

    fun prepareMallCache(activity: Activity? = null) {
        val bundlePath = PackageManager.getFilePath("mall")
        val packages: ArrayList<ReactPackage> = PackageList(application).packages
        // The returned package list is copied before the link packages are appended, so only the
        // copy grows.
        val packageList = ArrayList(packages)
        packageList.appendLinkPackages()

        // Built with no Activity, developer support off and lifecycle BEFORE_CREATE, so the
        // instance can be created before any screen shows it.
        val builder = ReactInstanceManager.builder()
            .setApplication(application)
            .setCurrentActivity(null)
            .setJSMainModulePath("index")
            .addPackages(packageList)
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)

        // For example, useHotPatch=true and a file at the mall path loads that file. If either
        // condition fails, mall.android.bundle is loaded from assets.
        if (RN.useHotPatch && File(bundlePath).exists())
            builder.setJSBundleFile(bundlePath)
        else
            builder.setBundleAssetName("mall.android.bundle")
        val instance = builder.build()
        // put returns the replaced entry, if any, and its root view is dropped along with it.
        val old = cacheInstanceMap.put("mall", RNCacheEntry(instance, null))
        // A showing RN dialog may still run the old instance; only an idle one is destroyed.
        if (!DialogOwner.isShowing) old?.instance?.destroy()
    }

    fun prepareFloatCache(activity: Activity? = null) {
        val bundlePath = PackageManager.getFilePath("misc")
        val packages: ArrayList<ReactPackage> = PackageList(application).packages
        val packageList = ArrayList(packages)
        packageList.appendLinkPackages()

        val builder = ReactInstanceManager.builder()
            .setApplication(application)
            .setCurrentActivity(null)
            .setJSMainModulePath("index")
            .addPackages(packageList)
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)

        if (RN.useHotPatch && File(bundlePath).exists())
            builder.setJSBundleFile(bundlePath)
        else
            builder.setBundleAssetName("misc.android.bundle")
        val instance = builder.build()
        val old = cacheInstanceMap.put("misc", RNCacheEntry(instance, null))
        // A showing RN dialog may still run the old instance; only an idle one is destroyed.
        if (!DialogOwner.isShowing) old?.instance?.destroy()
    }

    /**
     * Rebuilds both cached instances, mall first and then misc.
     */
    fun refreshCache() {
        prepareMallCache()
        prepareFloatCache()
    }

    /**
     * Every cached instance is told the Activity is gone, whatever bundle it serves.
     */
    fun onHostDestroy(activity: Activity) {
        cacheInstanceMap.forEach() { (key, entry) ->
            entry.instance.onHostDestroy(activity)
        }
    }

    fun recycle(bundleName: String, appName: String, rootView: ReactRootView? = null) {
        // An unknown bundle name returns without any change.
        val entry = cacheInstanceMap[bundleName] ?: return
        val instance = entry.instance
        // The cached root view takes precedence over the one passed in. With neither, nothing is
        // unmounted, but the entry is still reset.
        val reactRootView = entry.reactView ?: rootView

        reactRootView?.unmountReactApplication()
        (reactRootView?.parent as? ViewGroup)?.run{
            removeView(reactRootView)
        }
        // Keeps the same instance and clears the view reference, so a later caller reuses the
        // manager without the old view.
        cacheInstanceMap[bundleName] = RNCacheEntry(instance, null)
    }
}

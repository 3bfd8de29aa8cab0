/*
 * Exposes two blocking synchronous React Native bridge methods, so JavaScript receives their JSON
 * strings directly as return values. Each builds a Gson JsonObject and serializes it with the
 * shared getGson instance. One reports device and app details; the other reports the configured
 * environment and a stored version for a named bundle. Neither keeps state between calls, but both
 * read the global context, which must already be available when JavaScript calls them.
 */
package com.dalmeto.sdk.rn.modules

import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.rn.utils.RootCheck
import com.dalmeto.sdk.rn.utils.getSpInt
import com.dalmeto.sdk.util.context

@ReactModule(name = XRNEnvironmentModule.NAME)
class XRNEnvironmentModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "XRNEnvironmentModule"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun syncFetchNativeSentrySystemInfo(): String {
        val obj = JsonObject().apply {
            addProperty("deviceAppHash", DeviceIdProvider.getId())
            // getPackageInfo throws NameNotFoundException if the package is not found, and a null
            // versionName is written by addProperty as JSON null.
            addProperty("bundleShortVersion", context.let {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            })
            addProperty("machine", "${Build.MANUFACTURER}-${Build.MODEL}")
            addProperty("systemName", "android")
            addProperty("systemVersion", Build.VERSION.RELEASE)
            addProperty("isJailbroken", RootCheck.isDeviceRooted())
        }
        return getGson().toJson(obj)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun syncEnv(
        bundleName: String
    ): String {
        // Stays "test" when the resource id lookup returns 0 or throws.
        var env = "test"
        // For example, bundle "home" reads the key "home_version_base_hot".
        val spKey = bundleName + "_version_base_hot"
        val packageVersion = getSpInt(context, spKey)
        try {
            val resId = context.resources.getIdentifier(
                "xsdk_bff_environment", "string", context.packageName
            )
            if (resId != 0) {
                env = context.getString(resId)
            }
        } catch (ignore: Exception) {
        }
        val jsonObject = JsonObject().apply {
            // This version string is fixed here and does not depend on the bundle name or the
            // stored value.
            addProperty("sdkVersion", "1.0.6")
            addProperty("environment", env)
            addProperty("bundleName", bundleName)
            addProperty("bundleVersion", packageVersion)
        }
        return getGson().toJson(jsonObject)
    }
}

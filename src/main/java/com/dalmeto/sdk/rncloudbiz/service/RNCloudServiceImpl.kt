/*
 * Implements `IRNCloudService` as a thin layer that forwards to the package manager, the RN page
 * launcher, the RN instance cache, the network configuration and `DialogOwner`. The page-starting
 * methods pack their parameters into a Bundle and call `RN.start` with a module name, a component
 * name and three flags. `configBff` parses a JSON string once and pushes three of its values into
 * `NetCall`. The two suspend methods return the integer results of bundle checking and download
 * retry unchanged.
 */
package com.dalmeto.sdk.rncloudbiz.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.gson.JsonObject
import com.dalmeto.cloudgames.wl.api.ICloudService
import com.dalmeto.sdk.common.CloudTracker
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.cache.RNInstanceCache
import com.dalmeto.sdk.rn.pkgmanager.PackageManager
import com.dalmeto.sdk.rn.utils.getSpInt
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import com.dalmeto.sdk.rncloudbiz.utils.isScreenLandscape
import com.dalmeto.sdk.rnpackage.network.NetCall
import com.dalmeto.sdk.util.context
import com.dalmeto.webcontainer.utils.safeAsString
import com.selvolia.utils.DialogOwner

class RNCloudServiceImpl : IRNCloudService {

    override suspend fun initPackages(fromLocation: String): Int {
        return PackageManager.checkUpdateBundle(fromLocation)
    }

    override suspend fun retryDownload(fromLocation: String): Int {
        return PackageManager.retryDownload(fromLocation)
    }

    override fun startShoppingMall(context: Context, entry: String) {
        val bundle = Bundle();
        bundle.putString("entry", entry);
        val properties = mutableMapOf<String, String?>();
        // The version name is trimmed, and `entry` is recorded as both shop location and trigger
        // node in the "openshopevent" event, which is tracked before the mall page starts.
        properties["cloudappversion"] = context.packageManager.getPackageInfo(context.packageName, 0).versionName.trim()
        properties["shopLocation"] = entry ?: "";
        properties["triggernode"] = entry ?: "";
        CloudTracker.trackEvent("openshopevent", properties);
        RN.start(context, "mall", "GameMall", bundle, true, false, true);
    }

    override fun getRNTotalVersion(): String {
        // Combines the stored "total_version" integer with a fixed suffix; for example, a stored
        // 42 yields "42_1.0.6".
        return "${getSpInt(context, "total_version")}_1.0.6"
    }

    override fun startFloatingPage(context: Context, bundle: Bundle) {

        // The node is null when no `ICloudService` is registered or no server node is selected,
        // and that null is stored as the "node" value.
        bundle.putString("node", XServiceManager.getServiceOrNull(ICloudService::class.java)?.getSelectedServerNode()?.nodeName)
        val isLandscape = isScreenLandscape(context)
        Log.d("PSDKRN", "startShoppingMall isScreenLandscape=$isLandscape")
        bundle.putBoolean("isLandscape", isLandscape)

        RN.start(context, "misc", "FloatingPage", bundle, true, false, true)
    }

    override fun startAboutPage(context: Context) {
        // Unlike the other pages, AboutApp receives no Bundle, and the last flag is false.
        RN.start(context, "misc", "AboutApp", null, true, false, false)
    }

    override fun onHostDestroy(activity: Activity) {
        RNInstanceCache.onHostDestroy(activity)
    }

    override fun refreshRNCache() {
        RNInstanceCache.refreshCache()
    }

    override fun configBff(config: String) {
        fun getValue(configJson: JsonObject, key: String): String {
            // A key absent from the JSON yields an empty string rather than null.
            return configJson.get(key)?.safeAsString() ?: ""
        }

        val configJson = getGson().fromJson(config, JsonObject::class.java)
        val NEW_API_SECRET_KEY = "bffEncryptionKey"
        val APP_KEY = "appKey"
        val APP_ID = "appId"
        val aesKey = getValue(configJson, NEW_API_SECRET_KEY)
        val appKey = getValue(configJson, APP_KEY)
        val appId = getValue(configJson, APP_ID)

        // All three setters always run, so a key missing from `config` replaces any earlier value
        // with an empty string.
        NetCall.setConfigAesKey(aesKey)
        NetCall.setConfigAppKey(appKey)
        NetCall.setConfigAppId(appId)
    }

    override fun closeDialog() {
        DialogOwner.dismiss()
    }
}

/*
 * Serves as the SDK's global entry point. init sets up PackageManager once, and only in the app's
 * main process. start finds a bundle's file through PackageManager and opens the app either in a
 * container Activity or in a dialog. A list of weak emitter references fans events out to
 * JavaScript. Nullable function fields let the host app supply tracking, logging and download
 * dialogs.
 */
package com.dalmeto.sdk.rn.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.sdk.rn.activity.RNContainerActivity
import com.dalmeto.sdk.rn.activity.TranslucentRNActivity
import com.dalmeto.sdk.rn.dialog.RNContainerDialog
import com.dalmeto.sdk.rn.pkgmanager.PackageManager
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

object RN {
    /**
     * Repeat calls return early once the flag is set. Outside the main process the flag stays
     * false, so a later call there runs the check again.
     */
    fun init(application: Application) {
        if (isInited)
            return
        if (isMainProcess(application)) {
            PackageManager.init(application)
            isInited = true
        }
    }

    ////////////////
    /// event emitter


    private var isInited = false

    /**
     * Weak references let a registered wrapper be garbage collected. Cleared references stay in
     * the list and are skipped by emitEvent.
     */
    private val emitterList = mutableListOf<WeakReference<EmitterWrapper?>>()

    fun registerEmitter(emitter: EmitterWrapper) {
        emitterList.add(WeakReference(emitter))
    }

    fun unRegisterEmitter(emitter: EmitterWrapper) {
        // Removes every live entry with the same id, so wrappers registered more than once under
        // one id all go.
        emitterList.removeAll { it.get()?.id == emitter.id}
    }

    fun emitEvent(eventName: String, map: Map<String, String>) {
        for (emitterWrapper in emitterList) {
            // A new map is built for each emitter, so no two emit calls receive the same map
            // object.
            val wrapper = Arguments.createMap()
            map.forEach {
                wrapper.putString(it.key, it.value)
            }
            emitterWrapper.get()?.emitter?.emit(eventName, wrapper)
        }
    }

    /**
     * Sends everything as one "notification" event. For example, name "x" with {"a":1} emits
     * name=x, payload={"a":1}.
     */
    fun emitNotificationEvent(eventName: String, jsonObject: JsonObject) {
        val map = mutableMapOf<String, String>()
        map["name"] = eventName
        map["payload"] = Gson().toJson(jsonObject)
        emitEvent("notification", map)
    }

    ///// 全局函数////

    fun start(
        context: Context,
        bundleName: String,
        appName: String,
        rnProps: Bundle? = null,
        isTranslucent: Boolean = false,
        useAssets: Boolean = false,
        useDialog: Boolean = false
    ) {
        val bundleFile = PackageManager.getFilePath(bundleName)
        var bundleAssets = useAssets
        // Falls back to the asset bundle when the downloaded file is missing. For example,
        // useAssets=false with no file on disk gives bundleAssets=true.
        if (!File(bundleFile).exists() && !bundleAssets) {
            bundleAssets = true
        }
        // A non-Activity context returns silently, since the dialog and the page start from an
        // Activity.
        val act = context as? Activity ?: return
        // Without useDialog the app opens in its own page, a translucent one when asked.
        if (!useDialog) {
            act.startActivity(
                Intent(act, if (isTranslucent) TranslucentRNActivity::class.java else RNContainerActivity::class.java)
                    .putExtra(RNContainerActivity.PARAM_BUNDLE_ASSET_NAME, bundleName)
                    .putExtra(RNContainerActivity.PARAM_APP_NAME, appName)
                    .putExtra(RNContainerActivity.PARAM_USE_ASSETS, bundleAssets)
                    .putExtra(RNContainerActivity.PARAM_RN_PROPS, rnProps)
            )
            return
        }

        // The dialog gets the same values the Activity receives as extras. Props are set only when
        // rnProps is non-null, so otherwise the dialog keeps its own value.
        val dialog = RNContainerDialog(act)
        dialog.useAssets = bundleAssets
        dialog.bundleName = bundleName
        dialog.appName = appName
        rnProps?.run{
            dialog.props = this
        }
        dialog.show()
    }

    /**
     * Optional hooks set by the host app; a null field means no hook is called.
     */
    var track: ((event: String, json: JSONObject) -> Unit)? = null
    var dismissAction: ((bundleName: String) -> Unit)? = null

    /**
     * Each dialog factory takes the callbacks the dialog should invoke and returns the Dialog.
     * Size and progress are passed as floats.
     */
    var rnDownloadSuccessDialog: ((done: () -> Unit) -> Dialog)? = null
    var rnDownloadFailDialog: ((done: () -> Unit) -> Dialog)? = null
    var rnNetErrorDialog: ((done: () -> Unit) -> Dialog)? = null
    var rnStartDownloadDialog: ((size: Float, done: () -> Unit, cancel: () -> Unit) -> Dialog)? =
        null
    var rnProgressDialog: ((progress: Float) -> Dialog)? = null

    var logSLS: ((tag: String, json: JSONObject?) -> Unit)? = null

    /**
     * Read by RNInstanceCache: when true and a downloaded bundle file exists, that file is loaded
     * instead of the asset.
     */
    var useHotPatch = true


    /**
     * Looks up this pid among the running processes and compares that process's name with the
     * package name, which the default main process carries. Returns false when the service is
     * missing or no entry matches.
     */
    private fun isMainProcess(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        mActivityManager?.let { activityManager ->
            for (appProcess in activityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    val processName = appProcess.processName
                    return context.packageName == processName
                }
            }
        }
        return false
    }
}

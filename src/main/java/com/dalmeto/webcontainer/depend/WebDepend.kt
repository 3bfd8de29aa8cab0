/*
 * Holds the hooks the web container calls into; injectWebDepend fills them with implementations
 * backed by the SDK's router, services and Android APIs. containerHolder weakly points at the
 * current page host. The permission hooks need that host to be an Activity; they park each waiting
 * callback in pendingPermissions, and lifeCycle.onRequestPermissionsResult completes them when the
 * host forwards the system result. isInjected is set by the caller after injecting, as WebRouter
 * does before opening an overlay page. All state lives in this single object and is shared by
 * every page.
 */
package com.dalmeto.webcontainer.depend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.shareapi.IShareService
import com.dalmeto.user.api.IUserInfoService
import com.dalmeto.webcontainer.bridge.IWebContainer
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL

/**
 * What the web container needs from the host app; set once by [injectWebDepend].
 */
object WebDepend {
    /**
     * Tags this object's permission requests; results that carry any other code are ignored in
     * onRequestPermissionsResult.
     */
    private const val REQUEST_CODE_PERMISSION = 1122

    /**
     * The caller sets this after injectWebDepend, as WebRouter does; calling injectWebDepend again
     * replaces every hook with new objects.
     */
    var isInjected = false
    /**
     * The reference is weak, so a closed page host can be collected. A null or cleared reference
     * makes the permission hooks answer denied or onFailed, and makes the to-JS route answer that
     * no page is open.
     */
    var containerHolder: WeakReference<IWebContainer>? = null
    var lifeCycle: IWebLifeCycle? = null
    var sendToGame: ISendToGame? = null
    var fileUtil: IFileUtil? = null
    var shareUtil: IShareUtil? = null
    var permissionGetter: IPermissionGetter? = null
    var getInfo: IGetInfo? = null
    var getDeviceInfo: IGetDeviceInfo? = null
    var appId: String = ""
    var sdkVersion: String = ""

    /**
     * Keyed by permission name, with one waiting callback per name, so a second request for the
     * same name before its result replaces the first callback.
     */
    private val pendingPermissions = HashMap<String, (Boolean) -> Unit>()

    fun injectWebDepend() {
        // Messages for the game go out the way XSdk answers the game's own routes.
        sendToGame = object : ISendToGame {
            override fun send(api: String, json: String) {
                // With no game callback, the message is dropped without an error.
                if (XSdk.gameCallback == null) return
                // a page that gives no data ("" or the JSON null) sends an empty object
                val request = RouterRequest.Builder().api(api).json(json.takeUnless { it.isEmpty() || it == "null" } ?: "{}").build()
                // the game reads the response's data, not the request
                val data = JSON.parse(request.json) as? Map<*, *>
                XSdk.pushGame(RouterResponse.Builder().request(request).ret(0).data(data).build())
            }
        }
        // The page's login session is the signed-in user. A logout is routed as the app's own is:
        // the routers hear the answer, the caller keeps it.
        getInfo = object : IGetInfo {
            override val loginSession: String?
                get() = XServiceManager.getServiceOrNull(IUserInfoService::class.java)?.loginInfo?.let { Gson().toJson(it) }

            override fun logout() {
                XSdk.route("papersdk://api/account/logout", "{}") {}
            }
        }
        getDeviceInfo = object : IGetDeviceInfo {
            // Built anew on each call, so the values reflect the device at call time.
            override fun getInfoJsonString(): String? = JsonObject().apply {
                addProperty("deviceId", TLogUtil.Device.deviceId())
                addProperty("brand", TLogUtil.Device.brand())
                addProperty("model", TLogUtil.Device.model())
                addProperty("os", TLogUtil.Device.os())
                addProperty("systemVersion", TLogUtil.Device.systemVersion())
                addProperty("systemLang", TLogUtil.Device.systemLang())
            }.toString()
        }
        // A page's share goes to the share module's service; the page hears its result.
        shareUtil = object : IShareUtil {
            override fun share(id: String, params: String, callback: IShareCallback) {
                val service = XServiceManager.getServiceOrNull(IShareService::class.java)
                    ?: return callback.onFailed("share is not integrated")
                service.webShare(params, object : com.dalmeto.sdk.shareapi.IShareCallback {
                    override fun onShareResult(result: String) = callback.onSuccess(result)
                })
            }
        }
        fileUtil = object : IFileUtil {
            override fun saveImage(context: Context, img: String, callback: ISaveImageCallback) {
                // Both outcomes are posted through this handler, so the page always hears on the
                // main thread.
                val main = Handler(Looper.getMainLooper())
                // Decoding, download and file writing run off the main thread, where network
                // access is allowed.
                Thread {
                    try {
                        // img is a data url ("data:image/png;base64,...") or an address to download
                        val bytes = if (img.startsWith("data:")) {
                            // Only the text after the first comma is decoded; for example,
                            // "data:image/png;base64,AAAA" decodes "AAAA".
                            Base64.decode(img.substringAfter(","), Base64.DEFAULT)
                        } else {
                            // The stream is read whole into memory and closed by use.
                            URL(img).openStream().use { it.readBytes() }
                        }
                        // The app-specific pictures folder needs no storage permission; filesDir
                        // is used when external storage is unavailable and the call returns null.
                        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
                        val file = File(dir, "web_${System.currentTimeMillis()}.png")
                        file.writeBytes(bytes)
                        main.post { callback.onSuccess(Uri.fromFile(file).toString()) }
                    } catch (e: Exception) {
                        main.post { callback.onFailed(e) }
                    }
                }.start()
            }
        }
        permissionGetter = object : IPermissionGetter {
            override fun complianceRequest(json: String, callback: IPermissionComplianceCallback) {
                // A missing permission key gives an empty name, which requestPermission answers as
                // denied.
                val permission = com.google.gson.JsonParser.parseString(json).asJsonObject.get("permission")?.asString ?: ""
                // For example, a granted CAMERA permission yields
                // {"permission":"android.permission.CAMERA","response":1}.
                requestPermission(permission) { callback.onResult("{\"permission\":\"$permission\",\"response\":${if (it) 1 else 0}}") }
            }

            override fun request(permission: String, callback: IPermissionCallback) {
                // Uses the same JSON as the compliance path; a denial arrives as response 0
                // through onSuccess.
                requestPermission(permission) { callback.onSuccess("{\"permission\":\"$permission\",\"response\":${if (it) 1 else 0}}") }
            }

            override fun check(permission: String, callback: IPermissionCheckCallback) {
                // Only an Activity host can be checked; with any other host, or none, onFailed is
                // called.
                val activity = containerHolder?.get() as? Activity
                if (activity == null) {
                    callback.onFailed()
                    return
                }
                // For example, {"android.permission.CAMERA": 0} when the permission is not
                // granted.
                callback.onSuccess(mapOf(permission to if (isGranted(activity, permission)) 1 else 0))
            }

            override fun gotoSettings(context: Context) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                // Starting an activity from a non-Activity context needs NEW_TASK, or Android
                // throws.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        // The container activity forwards its permission results here.
        lifeCycle = object : IWebLifeCycle {
            override fun onResume() {}

            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                // Results of other requests that the host forwards are left alone.
                if (requestCode != REQUEST_CODE_PERMISSION) return
                permissions.forEachIndexed { i, permission ->
                    pendingPermissions.remove(permission)?.invoke(grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
                }
            }
        }
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Answers at once when there is no Activity host or the name is empty (false), or when the
     * permission is already granted (true). Otherwise it parks the callback and asks the system,
     * whose answer arrives through lifeCycle.
     */
    private fun requestPermission(permission: String, result: (Boolean) -> Unit) {
        val activity = containerHolder?.get() as? Activity
        if (activity == null || permission.isEmpty()) {
            result(false)
        } else if (isGranted(activity, permission)) {
            result(true)
        } else {
            // If the host never forwards the result, this callback stays parked.
            pendingPermissions[permission] = result
            activity.requestPermissions(arrayOf(permission), REQUEST_CODE_PERMISSION)
        }
    }
}

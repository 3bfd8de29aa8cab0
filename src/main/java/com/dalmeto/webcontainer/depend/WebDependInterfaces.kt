/*
 * Hooks the web container calls on its host, each answering through its own callback type;
 * WebDepend.injectWebDepend supplies every implementation.
 */
package com.dalmeto.webcontainer.depend

import android.content.Context

interface IWebLifeCycle {
    fun onResume()
    /**
     * WebDepend's implementation acts only on results that carry its own request code.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}

interface ISendToGame {
    /**
     * json may be empty or "null"; the injected sender sends {} for both.
     */
    fun send(api: String, json: String)
}

interface IFileUtil {
    fun saveImage(context: Context, img: String, callback: ISaveImageCallback)
}

interface ISaveImageCallback {
    fun onSuccess(uri: String)
    fun onFailed(throwable: Throwable)
}

interface IShareUtil {
    fun share(id: String, params: String, callback: IShareCallback)
}

interface IShareCallback {
    fun onSuccess(result: String)
    fun onFailed(errorMsg: String)
}

interface IPermissionCallback {
    /**
     * The injected getter sends {"permission":name,"response":1 or 0} here.
     */
    fun onSuccess(resultJsonString: String)
    fun onFailed(reason: String)
}

interface IPermissionCheckCallback {
    fun onSuccess(dataMap: Map<String, Int>)
    fun onFailed()
}

interface IPermissionComplianceCallback {
    fun onResult(resultJsonString: String)
}

interface IPermissionGetter {
    fun complianceRequest(json: String, callback: IPermissionComplianceCallback)
    fun request(permission: String, callback: IPermissionCallback)
    fun check(permission: String, callback: IPermissionCheckCallback)
    fun gotoSettings(context: Context)
}

interface IGetInfo {
    /**
     * Null when no user is signed in or there is no user service.
     */
    val loginSession: String?
    fun logout()
}

interface IGetDeviceInfo {
    fun getInfoJsonString(): String?
}

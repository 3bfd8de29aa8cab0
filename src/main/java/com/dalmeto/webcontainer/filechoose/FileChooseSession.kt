/*
 * Lets a WebView page pick files through the system chooser once a storage-permission check
 * passes. chooseFile stores the page's callback and sends a JSON permission request naming
 * WRITE_EXTERNAL_STORAGE through WebDepend.permissionGetter. If that reply grants access, it
 * launches the chooser intent built from fileChooserParams with request code 960; otherwise it
 * answers the page with null. The host must then forward the activity result to onActivityResult,
 * which hands the picked Uris to the stored callback.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt

/**
 * 默认的文件选择
 */
class FileChooseSession : IFileChooseSession {
    /**
     * Kept from chooseFile until onActivityResult; each new chooseFile call replaces it, so only
     * the latest request receives a result.
     */
    private var callback: ValueCallback<Array<Uri>>? = null

    override fun chooseFile(
        webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        callback = filePathCallback
        // The request is a JSON string such as
        // {"permission":"android.permission.WRITE_EXTERNAL_STORAGE"}; it is built with fastjson,
        // while the reply is parsed with Gson.
        val params = JSONObject()
        params["permission"] = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val jsonData = params.toJSONString()

        WebDepend.permissionGetter?.complianceRequest(jsonData, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val resultObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = resultObj["response"].safeAsInt()
                // Only a response of 1 counts as granted; any other value answers the page with
                // null.
                if (response == 1) {
                    // If the WebView's context is not an Activity, nothing is launched.
                    val activity = webView.context as? Activity
                    activity?.startActivityForResult(fileChooserParams.createIntent(), 960)
                } else {
                    callback?.onReceiveValue(null)
                }
            }
        })
        // Returning true tells WebView that this session will answer through filePathCallback.
        return true
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        val results = arrayListOf<Uri>()
        // Uris from clip data (multiple picks) or data.data are forwarded; a cancelled pick still
        // sends an empty array.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val clip = data.clipData
            // A multi-select pick returns its items in clipData, so that is checked before
            // data.data; items with a null Uri are skipped.
            if (clip != null) {
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { results.add(it) }
                }
            } else {
                data.data?.let {
                    results.add(it)
                }
            }
        }

        callback?.onReceiveValue(results.toTypedArray())
    }
}

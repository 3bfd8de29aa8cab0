/*
 * Lets the page pick an image or video through the system content picker, and save an image
 * through `WebDepend`'s file utility. A pick only launches an activity and records the handle id
 * in the shared `mediaHandlerId`, so the picked result must be delivered elsewhere using that id.
 * Saving replies later through `webView.callJs` with a state code, after a storage permission
 * request below Android Q. `handle` itself always returns an empty string.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.IPermissionCallback
import com.dalmeto.webcontainer.depend.ISaveImageCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt
import com.dalmeto.webcontainer.utils.safeAsString

class MediaResourceHandler : IBridgeHandler {

    companion object {
        const val METHOD_CHOOSE_IMAGE = "chooseImage"
        const val METHOD_CHOOSE_VIDEO = "chooseVideo"
        const val METHOD_SAVE_IMAGE = "psSaveImage"

        /**
         * Request code shared by both picks, so the activity result cannot tell image from video
         * by code alone.
         */
        private const val RESULT_CODE_MEDIA = 950 // img and video

        /**
         * State values sent in save replies: 0 saved, -1 the write failed, -2 permission denied.
         */
        const val SAVE_IMAGE_SUCCESS = 0
        const val SAVE_IMAGE_FAILED = -1
        const val SAVE_IMAGE_PERMISSION_DENY = -2

        // handle id of the last image/video pick request
        var mediaHandlerId = ""
    }

    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        when (methodName) {
            METHOD_CHOOSE_IMAGE -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
                (webView?.context as? Activity)?.startActivityForResult(intent, RESULT_CODE_MEDIA)
                mediaHandlerId = handleId
            }
            METHOD_CHOOSE_VIDEO -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "video/*" }
                (webView?.context as? Activity)?.startActivityForResult(intent, RESULT_CODE_MEDIA)
                mediaHandlerId = handleId
            }
            METHOD_SAVE_IMAGE -> {
                // From Q on, saving goes ahead without a `WRITE_EXTERNAL_STORAGE` request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveImage(webView, args, handleId)
                } else {
                    WebDepend.permissionGetter?.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : IPermissionCallback {
                        override fun onSuccess(resultJsonString: String) {
                            // The grant is read from the `response` field of the callback JSON; 1
                            // means granted, and any other value is treated as a denial.
                            val response = Gson().fromJson(resultJsonString, JsonObject::class.java)["response"].safeAsInt()
                            if (response == 1) {
                                saveImage(webView, args, handleId)
                            } else {
                                val failedData = JsonObject().also { it.addProperty("state", SAVE_IMAGE_PERMISSION_DENY) }
                                webView?.callJs(failedData.buildOnSuccessMessage(handleId))
                            }
                        }

                        // A failed request is reported exactly like a denial, with state -2.
                        override fun onFailed(reason: String) {
                            val failedData = JsonObject().also { it.addProperty("state", SAVE_IMAGE_PERMISSION_DENY) }
                            webView?.callJs(failedData.buildOnSuccessMessage(handleId))
                        }
                    })
                }
            }
        }
        return ""
    }

    /**
     * Does nothing when the WebView, its context or `WebDepend.fileUtil` is null. A missing `img`
     * field passes an empty string to the file utility.
     */
    private fun saveImage(webView: WebView?, args: JsonElement?, handleId: String) {
        webView?.context?.let { context ->
            WebDepend.fileUtil?.let { fileUtil ->
                val img = (args as? JsonObject)?.get("img")?.safeAsString() ?: ""
                fileUtil.saveImage(context, img, object : ISaveImageCallback {
                    // Both callbacks reply through `callJs` under the original handle id, with
                    // state 0 or -1.
                    override fun onSuccess(uri: String) {
                        val successData = JsonObject().also { it.addProperty("state", SAVE_IMAGE_SUCCESS) }
                        webView.callJs(successData.buildOnSuccessMessage(handleId))
                    }

                    override fun onFailed(throwable: Throwable) {
                        val failedData = JsonObject().also { it.addProperty("state", SAVE_IMAGE_FAILED) }
                        webView.callJs(failedData.buildOnSuccessMessage(handleId))
                    }
                })
            }
        }
    }

    override fun provideAcceptList(): List<String> {
        return listOf(
                METHOD_CHOOSE_IMAGE,
                METHOD_CHOOSE_VIDEO,
                METHOD_SAVE_IMAGE
        )
    }

}

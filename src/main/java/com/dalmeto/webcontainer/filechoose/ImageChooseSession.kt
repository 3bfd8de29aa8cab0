/*
 * Lets a WebView page supply an image, either by taking a photo or by picking one from the
 * gallery. chooseFile stores the page's callback and shows a two-item dialog. Each choice first
 * passes a permission check through WebDepend.permissionGetter: CAMERA for the photo and
 * READ_MEDIA_IMAGES for the gallery. The camera path then starts with request code 999 and the
 * gallery path with 960. The camera writes to a FileProvider Uri kept in imageUri.
 * onActivityResult, which the host must call, uses the request code to choose between the returned
 * data and imageUri before answering the callback.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt
import java.io.File

/**
 * 图片选择：拍照或从相册选取
 */
class ImageChooseSession : IFileChooseSession {
    /**
     * Holds the page's callback between chooseFile and onActivityResult; each new call replaces
     * it.
     */
    private var callback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by takePhoto before the camera starts and read back for code 999, because a capture with
     * EXTRA_OUTPUT writes to this Uri instead of returning it in data.
     */
    private var imageUri: Uri? = null

    override fun chooseFile(
        webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        callback = filePathCallback
        // The item order matters: index 0 is take-photo and index 1 is the album, matching the
        // when branches below.
        val list = arrayOf(webView.context.getString(R.string.lib_web_select_take_photo), webView.context.getString(
            R.string.lib_web_select_picture))

        // Without an Activity context, no dialog is shown.
        val activity = webView.context as? Activity
        if (activity != null) {
            // Cancelling the dialog answers the page with null.
            AlertDialog.Builder(activity).setOnCancelListener {
                callback?.onReceiveValue(null)
            }.setItems(list) { _, which ->
                when (which) {
                    0 -> {
                        takePhoto(activity)
                    }
                    1 -> {
                        chooseFromAlbum(activity)
                    }
                }
            }.show()
        }
        return true
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        val results = arrayListOf<Uri>()
        // Code 960 comes from chooseFromAlbum. Several picks are read from clipData; otherwise the
        // single dataString is parsed back into a Uri.
        if (requestCode == 960 && resultCode == Activity.RESULT_OK) {
            val dataString = data?.dataString
            val clipData = data?.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val path = clipData.getItemAt(i).uri
                    results.add(path)
                }
            }
            // 没有 clipData 时使用单个 dataString
            if (results.isEmpty() && dataString != null) {
                results.add(Uri.parse(dataString))
            }
        } else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            imageUri?.let {
                results.add(it)
            }
        }

        // Any other request code, or a result that is not OK, sends an empty array.
        callback?.onReceiveValue(results.toTypedArray())
    }

    private fun takePhoto(activity: Activity) {
        val params = JSONObject()
        params["permission"] = Manifest.permission.CAMERA
        val jsonData = params.toJSONString()

        WebDepend.permissionGetter?.complianceRequest(jsonData, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val resultObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = resultObj["response"].safeAsInt()
                if (response == 1) {
                    // The photo goes into the "web" folder of the app's external files directory,
                    // named by the current time in milliseconds with a .jpg suffix.
                    File(activity.getExternalFilesDir("web"), "${System.currentTimeMillis()}.jpg").let {
                        imageUri = Uri.fromFile(it)
                        // This replaces the file Uri from the line above with a content Uri from
                        // FileProvider; the camera receives that content Uri and it is also what
                        // code 999 sends back.
                        imageUri = getUriForFile(activity, it)
                        chooseImageFromCamera(activity, imageUri)
                    }

                } else {
                    callback?.onReceiveValue(null)
                }
            }
        })
    }


    private fun chooseFromAlbum(activity: Activity) {
        val params = JSONObject()
        params["permission"] = Manifest.permission.READ_MEDIA_IMAGES
        val jsonData = params.toJSONString()

        WebDepend.permissionGetter?.complianceRequest(jsonData, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val resultObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = resultObj["response"].safeAsInt()
                if (response == 1) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    activity.startActivityForResult(intent, 960)
                } else {
                    callback?.onReceiveValue(null)
                }
            }
        })
    }

    internal fun chooseImageFromCamera(
        activity: Activity?, imageUri: Uri?
    ) {
        val takePhotoIntent = Intent()
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        takePhotoIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        // Without a Uri, no output extra is set, and code 999 handling sends only imageUri.
        imageUri?.let {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, it)
        }
        activity?.startActivityForResult(takePhotoIntent, 999)
    }

    internal fun getUriForFile(context: Context, file: File): Uri {
        // The authority is the package name plus ".web.fileprovider", so a provider with exactly
        // that authority must be declared; FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        return FileProvider.getUriForFile(context, context.packageName + ".web.fileprovider", file)
    }
}

/*
 * One file-choose attempt: chooseFile starts it and returns whether it took the request, and
 * onActivityResult later completes it from the result.
 */
package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * One `<input type=file>` request: starts the choosing and answers the WebView from the activity result.
 */
interface IFileChooseSession {
    fun chooseFile(
        webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

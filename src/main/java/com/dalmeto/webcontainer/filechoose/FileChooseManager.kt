/*
 * Keeps one file-choose session at a time: openSession picks it by accept type, and chooseFile and
 * onActivityResult are passed on to it.
 */
package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Picks the session for the accepted type (images get camera or album, anything else the file picker).
 */
class FileChooseManager {
    private var session: IFileChooseSession? = null

    fun openSession(acceptType: String) {
        // For example, image/png gets ImageChooseSession and application/pdf gets
        // FileChooseSession; each call replaces the previous session.
        session = if (acceptType.startsWith("image/")) ImageChooseSession() else FileChooseSession()
    }

    /**
     * Returns false until openSession has run.
     */
    fun chooseFile(
        webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean = session?.chooseFile(webView, fileChooserParams, filePathCallback) ?: false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        session?.onActivityResult(requestCode, resultCode, data)
    }
}

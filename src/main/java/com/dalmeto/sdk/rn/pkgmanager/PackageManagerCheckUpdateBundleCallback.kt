/*
 * This is the download callback for config.json. Only completion does anything: it reads the
 * filtered bundle list from PackageManager and passes it to downloadAsync, along with the current
 * totalVersion and the location the check came from. The start, progress and error events do
 * nothing, so a failed config download starts no bundle downloads.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.util.Log
import com.dalmeto.sdk.downloader.download.IDownloadCallback

class PackageManagerCheckUpdateBundleCallback(
    private val fromLocation: String
) : IDownloadCallback {

    override fun onStart(totalBytes: Int) {
    }

    override fun onComplete(totalBytes: Int) {
        Log.d("PSDKRN", "Downloader download complete: config.json")

        val sb = StringBuilder()
        PackageManager.getBundleList().forEach { bundle ->
            val bundleName = bundle.name
            val bundleVersion = bundle.version
            sb.append("$bundleName : $bundleVersion\n")
        }

        val filteredList = PackageManager.getFilteredBundleList()

        // An empty filtered list starts no batch, so isUpdateProcessing and the stored versions
        // are left as they are.
        if (filteredList.isNotEmpty()) {
            PackageManager.downloadAsync(
                filteredList,
                PackageManager.totalVersion,
                fromLocation
            )
        }
    }

    override fun onProgress(progress: Int) {
    }

    override fun onError(error: String) {
    }

}

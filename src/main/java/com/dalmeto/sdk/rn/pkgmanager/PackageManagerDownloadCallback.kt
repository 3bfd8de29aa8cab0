/*
 * This callback handles one bundle download within a batch. On completion it checks the zip hash,
 * moves the package into the current directory, decrypts and unzips it, stores the version keys,
 * and refreshes the RN cache or marks it for a later update. All callbacks in a batch share two
 * holders. count holds the number of bundles still unsettled, and isTrackEnd records whether the
 * end event has been reported. Each path that settles a bundle decrements count, and the path that
 * reaches zero clears PackageManager.isUpdateProcessing. A connection abort leaves count unchanged
 * until a delayed retry succeeds.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.util.Log
import com.dalmeto.sdk.downloader.download.IDownloadCallback
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.cache.RNInstanceCache
import com.dalmeto.sdk.rn.model.ConfigBundle
import com.dalmeto.sdk.rn.utils.putSp
import com.dalmeto.sdk.rnpackage.utils.calculateFileHash
import com.dalmeto.sdk.rnpackage.utils.decryptBundle
import com.dalmeto.sdk.rnpackage.utils.unzip
import com.dalmeto.sdk.util.context
import com.selvolia.utils.DialogOwner
import org.json.JSONObject
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * count and isTrackEnd are mutable holders, so callbacks built with the same holders see each
 * other's decrements and each other's flag.
 */
class PackageManagerDownloadCallback(
    private val bundle: ConfigBundle,
    private val downloadPath: File,
    private val localVersionBaseKey: String,
    private val nativeAppVersion: String,
    private val localVersionHotKey: String,
    private val count: Ref.IntRef,
    private val totalVersion: Int?,
    private val fromLocation: String,
    private val isTrackEnd: Ref.BooleanRef
) : IDownloadCallback {

    override fun onStart(totalBytes: Int) {
    }

    override fun onComplete(totalBytes: Int) {
        Log.d("PSDKRN", "Downloader download complete: ${bundle}.name")
        // The task keyed by cdnUrl is set to its total byte count, which marks it as fully
        // downloaded.
        DownloadState.updateTaskProgress(bundle.cdnUrl, totalBytes)
        val zipFile = File(downloadPath, "${bundle.name}.zip")

        val packageHash = calculateFileHash(zipFile)
        Log.d("PSDKRN", "downloadAsync calculateFileHash: ${packageHash} - ${bundle.packageHash}")
        // A hash mismatch deletes the zip and fails this bundle without storing versions.
        if (packageHash != bundle.packageHash) {
            zipFile.delete()
            failBundle("hash mismatch")
            return
        }

        // basePath is joined directly to "current", so it must end with a separator. For example,
        // "/data/rn/" gives "/data/rn/current/mall".
        val currentDir = File("${PackageManager.basePath}current${File.separator}${bundle.name}")
        val oldDir = File("${PackageManager.basePath}old${File.separator}${bundle.name}")
        PackageManager.moveCurrentToOld(currentDir, oldDir)
        val targetZipFile = File(currentDir, "${bundle.name}.zip")
        // 重命名失败时改为复制
        if (zipFile.exists() && !zipFile.renameTo(targetZipFile)) {
            zipFile.copyTo(targetZipFile, overwrite = true)
            zipFile.delete()
        }

        // The decrypted copy is written beside the moved zip, and this decrypted file is the one
        // unpacked into currentDir.
        val decryptZipFile = File(currentDir, "${bundle.name}_decrypted.zip")
        decryptBundle(
            targetZipFile.absolutePath,
            decryptZipFile.absolutePath,
            "X3CloudGame",
            "android",
            "1.0.6"
        )

        // If unzip throws, resultCode 2002 is logged and the bundle fails. Both zips stay in
        // currentDir and no version keys are written.
        try {
            RN.logSLS?.invoke("RNUnzipStart", null)
            unzip(decryptZipFile, currentDir)
        } catch (e: IOException) {
            RN.logSLS?.invoke("RNUnzipResult", JSONObject().apply {
                put("resultCode", 2002)
                put("resultMsg", e.message)
            })
            failBundle(e.message ?: "unzip")
            return
        }
        zipFile.delete()

        // The version keys are written only after a successful unzip, so any failed bundle keeps
        // its previously stored versions.
        putSp(context, localVersionBaseKey, nativeAppVersion)
        putSp(context, localVersionHotKey, bundle.version)
        // While a dialog is showing, the cache rebuild waits behind needUpdate. Otherwise only
        // "mall" and "misc" rebuild their caches now, and other names do nothing.
        if (!DialogOwner.isShowing) {
            when (bundle.name) {
                "mall" -> RNInstanceCache.prepareMallCache()
                "misc" -> RNInstanceCache.prepareFloatCache()
            }
        } else {
            RNInstanceCache.needUpdate = true
        }

        // The last bundle to finish, when the count reaches zero, clears isUpdateProcessing and,
        // when no bundle of the batch failed, saves the total version.
        count.element--
        if (count.element == 0) {
            // Example: a batch starts with count 3. A hash mismatch takes it to 2 and sets
            // isTrackEnd. The next success takes it to 1, and the last success takes it to 0. That
            // last one sees the flag, skips the event and the save, and only clears
            // isUpdateProcessing.
            if (!isTrackEnd.element) {
                PackageManager.trackEndUpdateEvent(
                    (totalVersion ?: 0).toString(),
                    true,
                    "",
                    fromLocation
                )
                putSp(context, "total_version", totalVersion ?: 0)
                RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                    put("resultCode", 0)
                })
            }
            PackageManager.isUpdateProcessing = false
        }
    }

    /** A failed bundle ends the batch as failed, so its total version is not saved. */
    private fun failBundle(reason: String) {
        // Only the first failure in a batch reports the end event, and later failures just
        // decrement count.
        if (!isTrackEnd.element) {
            PackageManager.trackEndUpdateEvent((totalVersion ?: 0).toString(), false, reason, fromLocation)
            isTrackEnd.element = true
        }
        count.element--
        if (count.element == 0) PackageManager.isUpdateProcessing = false
    }

    override fun onProgress(progress: Int) {

    }

    /**
     * The ratio uses float division, so a totalBytes of 0 logs NaN or Infinity rather than
     * throwing.
     */
    override fun onProgressDetail(soFarBytes: Int, totalBytes: Int) {
        super.onProgressDetail(soFarBytes, totalBytes)
        Log.d(
            "PSDKRN",
            "Downloader download onProgressDetail: ${bundle.name} - ${soFarBytes.toFloat() / totalBytes}"
        )
        DownloadState.updateTaskProgress(bundle.cdnUrl, soFarBytes)
    }

    override fun onError(error: String) {
        Log.d("PSDKRN", "Downloader download onError: ${bundle.name} reason: $error")
        // Only this connection-abort message schedules a retry, 500 ms later. Any other error is
        // reported and decrements the count.
        if (error == "Software caused connection abort") {
            PackageManager.handler.postDelayed({
                // On this path count drops only when the retry succeeds, and at zero that lambda
                // saves total_version without checking isTrackEnd. A failed retry calls
                // resumeDownload again with only the bundle and fromLocation.
                PackageManager.resumeDownload(bundle, {
                    count.element--
                    if (count.element == 0) {
                        putSp(context, "total_version", totalVersion ?: 0)
                        PackageManager.isUpdateProcessing = false
                    }
                }, { _ ->
                    PackageManager.resumeDownload(
                        bundle,
                        fromLocation = fromLocation
                    )
                }, fromLocation)
            }, 500)
        } else {
            count.element--
            if (count.element == 0) PackageManager.isUpdateProcessing = false
        }
        // This runs on the retry path as well, so the failure event is reported before the retry
        // result is known. Setting isTrackEnd then makes a later zero-count completion in
        // onComplete skip the total_version save.
        if (!isTrackEnd.element) {
            PackageManager.trackEndUpdateEvent(
                (totalVersion ?: 0).toString(),
                false,
                error,
                fromLocation
            )
            RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                put("resultCode", 2003)
                put("resultMsg", error.toString())
            })
            isTrackEnd.element = true
        }
    }
}

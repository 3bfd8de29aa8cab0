/*
 * Checks a server for a newer React Native bundle version and downloads, verifies, decrypts and
 * unpacks the bundles under basePath, which holds current, old and download subfolders.
 * checkUpdateBundle compares the server hotfix version with the one stored in shared preferences
 * and fetches config.json. It then either shows a progress dialog and suspends until the bundle
 * downloads finish, or hands the config download to a background callback and returns at once.
 * getBundleList and getFilteredBundleList parse config.json into configData, and
 * onDownloadComplete installs each finished zip and records its version keys. init must run first,
 * because basePath and Downloader depend on it; the fields configData, totalVersion and
 * isUpdateProcessing carry state between calls.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.app.Application
import android.app.Dialog
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalmeto.sdk.downloader.download.Downloader
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.cache.RNInstanceCache
import com.dalmeto.sdk.rn.model.ConfigBundle
import com.dalmeto.sdk.rn.model.ConfigData
import com.dalmeto.sdk.rn.utils.getSpInt
import com.dalmeto.sdk.rn.utils.getSpString
import com.dalmeto.sdk.rn.utils.putSp
import com.dalmeto.sdk.rnpackage.model.RNPackage
import com.dalmeto.sdk.rnpackage.utils.calculateFileHash
import com.dalmeto.sdk.rnpackage.utils.decryptBundle
import com.dalmeto.sdk.rnpackage.utils.downloadSuspend
import com.dalmeto.sdk.rnpackage.utils.unzip
import com.dalmeto.sdk.rnpackage.network.NetCall
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.dialog.Loading
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PackageManager {
    val TEST_URL_BIG =  "http://203.0.113.10/pkgs/sample/sample-package.apk"

    /**
     * Holds the last successful parse of config.json; it is not cleared when the file is later
     * missing, so the bundle lookups can still answer from an earlier parse.
     */
    private var configData: ConfigData? = null
    private var rnPkgList: List<RNPackage>? = null

    /**
     * Ends with a separator and is concatenated directly with "current", "download" and "old"; it
     * stays empty until init runs, so earlier calls would build relative paths.
     */
    internal var basePath: String = ""
    /**
     * Server hotfix version from the most recent check; it is null when the server omits the value
     * or sends a non-integer, which sends checkUpdateBundle to its no-update branch.
     */
    internal var totalVersion: Int? = 0

    internal var handler = Handler(Looper.getMainLooper())

    // 添加更新标志
    internal var isUpdateProcessing = false

    /**
     * Must be called before any other method here, since every directory path and every Downloader
     * call relies on what it sets up.
     */
    fun init(application: Application) {
        Downloader.init(application)

        // For a package named a.b this yields <external storage>/Android/data/a.b/files/rn/, the
        // same root that getFilePath rebuilds by hand.
        basePath = Environment.getExternalStorageDirectory().path + "/Android/data/" + application.packageName + "/files/rn/"
    }

    // 执行 RN 包更新逻辑
    suspend fun checkUpdateBundle(fromLocation: String): Int {
        // A second call while a run holds the flag returns 3 at once; only "startup" sets the
        // flag, but every caller clears it on the exits that reset it.
        if (isUpdateProcessing) {
            return 3
        }
        // 设置更新标志
        if (fromLocation == "startup") {
            isUpdateProcessing = true
        }
        RN.logSLS?.invoke("checkRNUpdate", null)
        // The directories are created before the network call, so the later moves and downloads
        // find their parent folders in place.
        prepareRootDir()
        RNInstanceCache.prepareMallCache()
        RNInstanceCache.prepareFloatCache()

        val params = mutableMapOf("region" to "1", "channel" to "2", "role" to "0")
        // The local hotfix version read here is the value the server version is compared against
        // and the value reported in tracking events.
        val totalVersionLocal = getSpInt(context, "total_version")

        // 显示 loading 弹窗
        var currentDialog: Loading? = null

        // A Loading dialog is created only when an activity is on top; every later dismiss uses a
        // safe call, so a null dialog is harmless.
        val topActivity = topActivity
        if (topActivity != null) {
            currentDialog = Loading.getInstance(topActivity, true)
        }

        currentDialog?.show()

        // On a network exception the code records a failed check, sends a successful end event,
        // logs result code 2001 with the message, clears the flag and returns the error dialog's
        // result.
        val result = try {
            NetCall.apiService.getPatchList(params)
        } catch (e: Exception) {
            trackCheckUpdateEvent(totalVersionLocal.toString(), "1", "-1", false, e.message ?: "", fromLocation)
            //模拟一个结束事件
            fakeEndEvent(fromLocation)
            val json = JSONObject()
            json.put("resultCode", 2001)
            json.put("resultMsg", e.message)
            RN.logSLS?.invoke("checkRNUpdateResult", json)
            isUpdateProcessing = false
            currentDialog?.dismiss()
            return suspendNetErrorDialog()
        }

        // A non-zero server code takes the same exit as a network exception, but the log carries
        // no message.
        if (result.code != 0) {
            trackCheckUpdateEvent(totalVersionLocal.toString(), "1", "-1", false, result.info, fromLocation)
            //模拟一个结束事件
            fakeEndEvent(fromLocation)
            val json = JSONObject()
            json.put("resultCode", 2001)
            RN.logSLS?.invoke("checkRNUpdateResult", json)
            isUpdateProcessing = false
            currentDialog?.dismiss()
            return suspendNetErrorDialog()
        }

        //接口拿到后为true，走独立弹窗而不是静默下载
        Log.d("PSDKRN", "gameConfigPatch : ${result.data.gameConfigPatch}")
        // A missing updateMode counts as 1; only the value 2 selects the dialog-driven download,
        // and any other value takes the silent Downloader path.
        val updateMode = result.data.gameConfigPatch?.extra?.updateMode ?: 1
        var needDialog:Boolean = updateMode == 2
        totalVersion = result.data.gameConfigPatch?.extra?.hotfixVersion?.toIntOrNull()


        var debugLog : String = ""
        // Besides building the debug text, getBundleList re-reads any existing config.json into
        // configData, or logs result code 2002 when the file is absent.
        for (item in getBundleList()) {
            debugLog = debugLog + item.name + " : " + item.version + "\n"
        }
        //需要更新的话
        if (totalVersion != null &&  totalVersion!! > totalVersionLocal) {
            // This branch is reached only when the server version is strictly greater; for example
            // server 12 against local 11. Equal values or a null server version go to the else
            // branch.
            Log.d("PSDKRN", "need update needDialog : $needDialog")

            //删除本地config.json
            if (File(basePath, "config.json").exists()) File(basePath, "config.json").delete()
            // The type field is "0" for the dialog flow and "1" for the silent flow, while the
            // no-update and failure paths send "-1".
            trackCheckUpdateEvent((totalVersion?:totalVersionLocal).toString(), "0", if(needDialog)"0" else "1",true, "", fromLocation)
            var json = JSONObject()
            json.put("resultCode",1)
            RN.logSLS?.invoke("checkRNUpdateResult", json)

            //下载config.json
            if (needDialog) {
                // An empty CDN URL ends the dialog flow with 1 before any download, and no end
                // event is sent on this exit.
                if (result.data.gameConfigPatch?.extra?.cdnUrl.isNullOrEmpty()) {
                    isUpdateProcessing = false
                    currentDialog?.dismiss()
                    return 1
                }
                // The finally block dismisses the loading dialog on both success and failure; a
                // failed config download returns 0, which sets it apart from the other exits.
                try {
                    downloadSuspend(context, result.data.gameConfigPatch?.extra?.cdnUrl ?: "", basePath, "config.json")
                } catch (e: Exception) {
                    json = JSONObject()
                    json.put("resultCode", 2003)
                    json.put("resultMsg", e.message)
                    RN.logSLS?.invoke("checkRNUpdateResult", json)
                    isUpdateProcessing = false
                    return 0
                } finally {
                    currentDialog?.dismiss()
                }
                debugLog = ""
                for (item in getBundleList()) {
                    debugLog = debugLog + item.name + " : " + item.version + "\n"
                }
                // This list is computed from the config.json just downloaded, because
                // getFilteredBundleList re-parses the file whenever it exists.
                val bundleListNeedUpdate = getFilteredBundleList()
                val totalSize = bundleListNeedUpdate.sumOf { it.size }
                DownloadState.totalBytes = totalSize.toInt()
                Log.d("PSDKRN", "checkUpdateBundle bundleListNeedUpdate size: ${bundleListNeedUpdate.size}")
                //无需更新
                if (bundleListNeedUpdate.isEmpty()) {
                    // 重置更新标志
                    isUpdateProcessing = false
                    // Returns 1 when every bundle is already current; the loading dialog was
                    // already dismissed in the finally block above.
                    return 1
                }

                //弹出下载弹窗
                var rnProgressDialogRef = Ref.ObjectRef<Dialog?>()

                // The dialog factory gets the total size in MB and runs on the main thread; if it
                // is unset or returns null, the downloads still run without a dialog.
                withContext(Dispatchers.Main) {
                    val rnProgressDialog = RN.rnProgressDialog?.invoke(bytesToMB(totalSize))
                    rnProgressDialog?.show()
                    rnProgressDialogRef.element = rnProgressDialog
                }
                // The value the suspending download resumes with becomes the result of
                // checkUpdateBundle.
                return downloadSuspend(bundleListNeedUpdate, rnProgressDialogRef.element, totalVersion, fromLocation)
            }
            else {
                currentDialog?.dismiss()
                // The silent path returns 1 at once; the config result, and any bundle work after
                // it, are handled by the callback, which receives fromLocation.
                Downloader.download(
                    context,
                    result.data.gameConfigPatch?.extra?.cdnUrl ?: "",
                    basePath,
                    "config.json",
                    PackageManagerCheckUpdateBundleCallback(fromLocation)
                )

                return 1
            }
        } else {
            // With no update needed, the code records a successful check, sends an end event, logs
            // result code 2 and clears the flag before returning 1.
            trackCheckUpdateEvent((totalVersion?:totalVersionLocal).toString(), "1", "-1", true, "", fromLocation)
            //模拟一个结束事件
            fakeEndEvent(fromLocation)
            var json = JSONObject()
            json.put("resultCode",2)
            RN.logSLS?.invoke("checkRNUpdateResult", json)
            // 重置更新标志
            isUpdateProcessing = false
            currentDialog?.dismiss()
            return 1
        }
    }

    /**
     * Sends a successful end event with target "0", so the check paths that never download still
     * emit an end event to match.
     */
    private fun fakeEndEvent(fromLocation: String){
        trackEndUpdateEvent("0", true, "", fromLocation)
    }

    /**
     * Each tracking event reports the app versionName and the local and target versions, each with
     * the fixed SDK version string appended.
     */
    private fun trackStartUpdateEvent(targetVersion:String, fromLocation: String){
        val totalVersionLocal = getSpInt(context, "total_version")
        Log.d("PSDKRN", "RNPackageManager trackStartUpdateEvent : $targetVersion , totalVersionLocal: $totalVersionLocal")
        val json = JSONObject()
        json.put("cloudappversion", context.packageManager.getPackageInfo(context.packageName, 0).versionName.trim())
        json.put("cloudrnversion", "${totalVersionLocal}_1.0.6")
        json.put("cloudrntargetversion", "${targetVersion}_1.0.6")
        json.put("triggernode", fromLocation)
        RN.track?.invoke("startPatchUpdate", json)
    }

    internal fun trackEndUpdateEvent(targetVersion:String,isSuccess: Boolean, extra: String, fromLocation: String){
        val totalVersionLocal = getSpInt(context, "total_version")
        Log.d("PSDKRN", "RNPackageManager trackEndUpdateEvent : $targetVersion , totalVersionLocal: $totalVersionLocal")
        val json = JSONObject()
        json.put("cloudappversion", context.packageManager.getPackageInfo(context.packageName, 0).versionName.trim())
        json.put("cloudrnversion", "${totalVersionLocal}_1.0.6")
        json.put("cloudrntargetversion", "${targetVersion}_1.0.6")
        json.put("actionresult", if(isSuccess) "success" else "fail")
        json.put("triggernode", fromLocation)
        json.put("extra", extra)
        RN.track?.invoke("endCloudPatchUpdate", json)
    }

    /**
     * needUpdate is "1" on the no-update and failure paths and "0" when an update is needed;
     * isSuccess is false only when the server call failed.
     */
    private fun trackCheckUpdateEvent(targetVersion:String,  needUpdate: String, type: String, isSuccess: Boolean, extra: String, fromLocation: String){
        val totalVersionLocal = getSpInt(context, "total_version")
        Log.d("PSDKRN", "RNPackageManager trackCheckUpdateEvent targetVersion : $targetVersion , totalVersionLocal: $totalVersionLocal")
        val json = JSONObject()
        json.put("cloudappversion", context.packageManager.getPackageInfo(context.packageName, 0).versionName.trim())
        json.put("cloudrnversion", "${totalVersionLocal}_1.0.6")
        json.put("cloudrntargetversion", "${targetVersion}_1.0.6")
        json.put("needupdate", needUpdate)
        json.put("cloudrntype", type)
        json.put("actionresult", if(isSuccess) "success" else "fail")
        json.put("triggernode", fromLocation)
        json.put("extra", extra)
        RN.track?.invoke("checkPatchUpdate", json)
    }

    /**
     * Sums the sizes of all bundles for this app version from the cached configData without
     * re-reading config.json; it returns 0 when no entry matches.
     */
    private fun getTotalBytes(): Long {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        var totalSize = 0L
        // An SDK entry matches when the fixed version string starts with its sdkVersion, so "1.0"
        // matches and an empty sdkVersion matches anything; the first match wins.
        configData?.sdkList?.firstOrNull { "1.0.6".startsWith(it.sdkVersion) }
            ?.appList
            ?.firstOrNull { it.appVersion == versionName }
            ?.bundleList
            ?.forEach {
                totalSize += it.size
            }
        return totalSize
    }

    /** RN重试逻辑 */
    suspend fun retryDownload(fromLocation: String) :Int{
        // Repeats the dialog-flow download with no server check and no loading dialog, so it
        // relies on totalVersion and configData from an earlier check.
        var debugLog : String = ""
        for (item in getBundleList()) {
            debugLog = debugLog + item.name + " : " + item.version + "\n"
        }
        val bundleListNeedUpdate = getFilteredBundleList()
        val totalSize = bundleListNeedUpdate.sumOf { it.size }
        DownloadState.totalBytes = totalSize.toInt()
        //无需更新
        if (bundleListNeedUpdate.isEmpty()) {
            // Returns 1 without showing a dialog when the filtered list is empty.
            return 1
        }

        //弹出下载弹窗
        var rnProgressDialogRef = Ref.ObjectRef<Dialog?>()

        // The progress dialog is built and shown on the main thread before the downloads start,
        // matching checkUpdateBundle.
        withContext(Dispatchers.Main) {
            val rnProgressDialog = RN.rnProgressDialog?.invoke(bytesToMB(totalSize))
            rnProgressDialog?.show()
            rnProgressDialogRef.element = rnProgressDialog
        }
        return downloadSuspend(bundleListNeedUpdate, rnProgressDialogRef.element, totalVersion, fromLocation)
    }

    // 字节转MB，保留一位小数
    internal fun bytesToMB(bytes: Long): Float {
        // Zero and negative sizes both return 0 without formatting.
        if (bytes <= 0L) {
            return 0f
        }
        // For example, 1,572,864 bytes gives "1.5"; Locale.US keeps a dot as the decimal mark, so
        // toFloat can parse the text.
        return String.format(Locale.US, "%.1f", bytes.toDouble() / (1024 * 1024)).toFloat()
    }

    /**
     * Delegates to the package-level function of the same name on the main thread and returns its
     * integer result.
     */
    internal suspend fun suspendStartDownloadDialog(space: Float): Int {
        val rnProgressDialog = withContext(Dispatchers.Main) {
            com.dalmeto.sdk.rn.pkgmanager.suspendStartDownloadDialog(space)
        }
        return rnProgressDialog
    }

    /**
     * Delegates to the package-level function of the same name on the main thread;
     * checkUpdateBundle returns the result on its failure exits.
     */
    private suspend fun suspendNetErrorDialog(): Int {
        val rnProgressDialog = withContext(Dispatchers.Main) {
            com.dalmeto.sdk.rn.pkgmanager.suspendNetErrorDialog()
        }
        return rnProgressDialog
    }

    /**
     * Starts one download per bundle, all at the same time, then suspends until a DownloadCallback
     * resumes the continuation; all callbacks share the remaining counter and the hasError flag.
     */
    private suspend fun downloadSuspend (
        bundleListNeedUpdate: List<ConfigBundle>,
        rnProgressDialog: Dialog?,
        totalVersion: Int?,
        fromLocation: String
    ): Int = suspendCancellableCoroutine { continuation ->
        // 各下载回调共享的剩余数量与错误标志
        val remaining = Ref.IntRef()
        // The counter starts at the number of bundles, so the callbacks can tell when the last
        // download has reported.
        remaining.element = bundleListNeedUpdate.size
        val hasError = Ref.BooleanRef()
        // A null totalVersion turns into an empty target string in the start event.
        trackStartUpdateEvent((PackageManager.totalVersion ?: "").toString(), fromLocation)
        bundleListNeedUpdate.forEach { bundle ->
            val targetDir = File(basePath + "download" + File.separator + bundle.name)
            // Each bundle downloads into its own download/<name> folder, which is created here if
            // missing.
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            RN.logSLS?.invoke("RNDownloadStart", null)
            Downloader.download(
                context = context,
                url = bundle.cdnUrl,
                filePath = targetDir.absolutePath,
                fileName = "${bundle.name}.zip",
                callback = DownloadCallback(bundle, remaining, rnProgressDialog, totalVersion, fromLocation, continuation, hasError)
            )
        }
    }
    
    /**
     * Called once a bundle zip has arrived; it installs that zip into current/<name> and updates
     * the stored versions only if the later steps succeed.
     */
    internal fun onDownloadComplete(bundle: ConfigBundle, totalSize: Int) {
        val versionName = context.packageManager
            .getPackageInfo(context.packageName, 0).versionName
        val dataMajor = bundle.name + "_version_base"
        val dataHotfix = bundle.name + "_version_base_hot"
        val targetDir = File(basePath + "download" + File.separator + bundle.name)
        // Progress is updated before the hash check, so a rejected file still counts toward the
        // reported progress.
        DownloadState.updateTaskProgress(bundle.cdnUrl, totalSize)
        //备份当前版本
        val currentPath = File(basePath + "current" + File.separator + bundle.name)
        val oldPath = File(basePath + "old" + File.separator + bundle.name)
        //Downloader.download之后保存的完整路径
        val finalFile = File(targetDir, "${bundle.name}.zip")
        // On a hash mismatch the zip is deleted and the method returns before current is touched,
        // so the installed bundle and its stored versions stay as they were.
        val fileHash = calculateFileHash(finalFile)
        Log.d("PSDKRN", "downloadAsync calculateFileHash: $fileHash - ${bundle.packageHash}")
        if (fileHash != bundle.packageHash) {
            finalFile.delete()
            return
        }
        // The current folder is moved to old only after the hash passes; getFilePath falls back to
        // old when current has no bundle.
        moveCurrentToOld(currentPath, oldPath)
        //移动zip包到current目录
        val targetFile = File(currentPath, "${bundle.name}.zip")
        if (finalFile.exists()) {
            // Renaming can fail, for example across filesystems, so the zip is copied over the
            // target and the source is then deleted.
            if (!finalFile.renameTo(targetFile)) {
                finalFile.copyTo(targetFile, overwrite = true)
                finalFile.delete()
            }
        }
        // 解密 zip 包
        val decryptedZip = File(currentPath, "${bundle.name}_decrypted.zip")
        // The decrypted archive is written beside the downloaded zip inside current/<name>, and it
        // is what gets unpacked.
        decryptBundle(
            targetFile.absolutePath,
            decryptedZip.absolutePath,
            "X3CloudGame",
            "android",
            "1.0.6"
        )
        // An unzip failure logs result code 2002 and returns before the version keys are written,
        // so the next filtered list picks the bundle again.
        try {
            RN.logSLS?.invoke("RNUnzipStart", null)
            // 解压数据包
            unzip(decryptedZip, currentPath)
        } catch (e: IOException) {
            val json = JSONObject()
            json.put("resultCode", 2002)
            json.put("resultMsg", e.message)
            RN.logSLS?.invoke("RNUnzipResult", json)
            return
        }

        //删除下载文件夹里的zip包
        finalFile.delete()
        // Stores the app versionName and the bundle version; getFilteredBundleList compares
        // against these keys. The !! throws if versionName is null.
        putSp(context, dataMajor, versionName!!)
        putSp(context, dataHotfix, bundle.version)

        // prepare rn instance
        if (bundle.name == "mall") {
            RNInstanceCache.prepareMallCache()
        } else if (bundle.name == "misc") {
            RNInstanceCache.prepareFloatCache()
        }
    }

    /** rn重新dump */
    internal fun resumeDownload(bundle: ConfigBundle, onResumeComplete: (() -> Unit)? = null, onError: ((String) -> Unit)? = null, fromLocation: String, retried: Boolean = false) {
        // Downloads a single bundle again into its download folder; the retried flag and both
        // callbacks go to ResumeDownloadCallback unchanged.
        Log.d("PSDKRN", "resumeDownload")
        val targetDir = File(basePath + "download" + File.separator + bundle.name)
        trackStartUpdateEvent((totalVersion ?: "").toString(), fromLocation)
        Downloader.download(
            context,
            bundle.cdnUrl,
            targetDir.absolutePath,
            "${bundle.name}.zip",
            ResumeDownloadCallback(bundle, onResumeComplete, onError, fromLocation, retried)
        )
    }

    /**
     * Rebuilds the basePath layout by hand: rn/current/<name>/<name>/<name>.android.bundle, which
     * is the folder nesting left after unpacking.
     */
    fun getFilePath(bundleName: String):String {
        // 先尝试从当前版本目录加载
        val currentJsBundlePath = Environment.getExternalStorageDirectory().path +
                File.separator + "Android" +
                File.separator + "data" +
                File.separator + context.packageName +
                File.separator + "files" +
                File.separator + "rn" +
                File.separator + "current" +
                File.separator + bundleName +
                File.separator + bundleName +
                File.separator + "$bundleName.android.bundle"

        // 如果当前版本目录不存在 bundle，尝试从旧版本目录加载
        val oldJsBundlePath = Environment.getExternalStorageDirectory().path +
                File.separator + "Android" +
                File.separator + "data" +
                File.separator + context.packageName +
                File.separator + "files" +
                File.separator + "rn" +
                File.separator + "old" +
                File.separator + bundleName +
                File.separator + bundleName +
                File.separator + "$bundleName.android.bundle"

        // The old path is returned without checking that it exists, so callers may still get a
        // path with no file behind it.
        return if (File(currentJsBundlePath).exists()) {
            currentJsBundlePath
        } else {
            oldJsBundlePath
        }
    }

    /** 异步下载文件 */
    internal fun downloadAsync(bundleListNeedUpdate: List<ConfigBundle>, totalVersion: Int?, fromLocation:String) {
        // 各下载回调共享的剩余数量与错误标志
        val remaining = Ref.IntRef()
        // Works like downloadSuspend but never suspends or shows a dialog; each
        // PackageManagerDownloadCallback receives the preference key names and the app versionName
        // to record.
        remaining.element = bundleListNeedUpdate.size
        val hasError = Ref.BooleanRef()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        bundleListNeedUpdate.forEach { bundle ->
            val dataMajor = bundle.name + "_version_base"
            val dataHotfix = bundle.name + "_version_base_hot"
            val targetDir = File(basePath + "download" + File.separator + bundle.name)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            RN.logSLS?.invoke("RNDownloadStart", null)
            Downloader.download(
                context,
                bundle.cdnUrl,
                targetDir.absolutePath,
                "${bundle.name}.zip",
                PackageManagerDownloadCallback(bundle, targetDir, dataMajor, versionName, dataHotfix, remaining, totalVersion, fromLocation, hasError)
            )
        }
    }

    // 备份当前目录到旧目录
    internal fun moveCurrentToOld(currentPath: File, oldPath: File) {
        // 如果当前目录不存在，直接创建
        if (!currentPath.exists()) {
            // Creating a missing current folder lets the listing below run; a new folder is empty,
            // so nothing moves.
            currentPath.mkdirs()
        }

        // 确保旧目录全新
        if (oldPath.exists()) {
            // Old is wiped first, so only one backup generation is ever kept.
            oldPath.deleteRecursively()
        }
        oldPath.mkdirs()

        // 迁移当前目录所有内容
        if (currentPath.exists() && currentPath.isDirectory) {
            // listFiles returns null on an I/O error, and in that case nothing is moved.
            currentPath.listFiles()?.forEach { file ->
                val destFile = File(oldPath, file.name)
                if (!file.renameTo(destFile)) { // 尝试原子重命名
                    // 回退到复制+删除
                    if (file.isDirectory) {
                        file.copyRecursively(destFile, overwrite = true)
                        file.deleteRecursively()
                    } else {
                        file.copyTo(destFile, overwrite = true)
                        file.delete()
                    }
                }
            }
        }
    }

    // 准备根目录
    private fun prepareRootDir() {
        // Creates the three working folders; exists checks make repeated calls harmless.
        val currentPath = File(basePath + "current" + File.separator)
        val downloadPath = File(basePath + "download" + File.separator)
        val oldPath = File(basePath + "old" + File.separator)

        // 创建根目录
        if (!currentPath.exists()) {
            currentPath.mkdirs()
        }

        if (!downloadPath.exists()) {
            downloadPath.mkdirs()
        }

        if (!oldPath.exists()) {
            oldPath.mkdirs()
        }
    }

    /**
     * Compares dot-separated numbers segment by segment: "1.2.10" vs "1.2.9" is true; "1.2" vs
     * "1.2.0" is false because a missing or non-numeric segment counts as 0.
     */
    fun isBigger(version1 : String, version2 : String):Boolean {
        val v1 = version1.split(".")
        val v2 = version2.split(".")
        val maxLength = max(v1.size, v2.size)
        for (i in 0 until maxLength) {
            val current1 = v1.getOrNull(i)?.toIntOrNull()?:0
            val current2 = v2.getOrNull(i)?.toIntOrNull()?:0
            if (current1 > current2) {
              return true
            } else if (current1 < current2) {
                return false
            }
        }
        return false
    }

    //全量，是否统一一个包
    internal fun getBundleList(): List<ConfigBundle> {
        // Returns every valid bundle for this app version, whether or not it needs an update.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val configFile = File(basePath, "config.json")
        if (configFile.exists()) {
            val raw = configFile.readText(Charsets.UTF_8)
            // The parsed result replaces configData; a malformed file makes Gson throw to the
            // caller.
            configData = getGson().fromJson(raw, ConfigData::class.java)
        } else {
            // When the file is missing, only the log is written, and the earlier configData is
            // still used below.
            val json = JSONObject()
            json.put("resultCode", 2002)
            RN.logSLS?.invoke("checkRNUpdateResult", json)
        }
        // If any step of the chain is null or finds no match, the result is an empty list.
        val bundles = configData?.sdkList
            ?.firstOrNull { "1.0.6".startsWith(it.sdkVersion) }
            ?.appList
            ?.firstOrNull { it.appVersion == versionName }
            ?.bundleList
            ?.filter { isBundleNameValid(it.name) }
            .orEmpty()
        return bundles
    }

    // 包名只能对应 download 目录下的一级子目录
    private fun isBundleNameValid(name: String): Boolean {
        // Uses canonical paths, so "mall" passes while "../x" or "a/b" fail, because the parent
        // must be the download folder itself.
        if (name.isEmpty()) return false
        val base = File(basePath + "download").canonicalFile
        val target = File(base, name).canonicalFile
        return target.parentFile == base
    }

    //增量，过滤实际需要更新的包
    internal fun getFilteredBundleList(): List<ConfigBundle> {
        // Keeps only the bundles that need downloading, using the same SDK and app-version
        // selection as getBundleList.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val configFile = File(basePath, "config.json")
        if (configFile.exists()) {
            val raw = configFile.readText(Charsets.UTF_8)
            configData = getGson().fromJson(raw, ConfigData::class.java)
        }
        //configData找到或者初始化失败
        val bundles = configData?.sdkList
            ?.firstOrNull { "1.0.6".startsWith(it.sdkVersion) }
            ?.appList
            ?.firstOrNull { it.appVersion == versionName}
            ?.bundleList
            ?.filter {
                if (!isBundleNameValid(it.name)) {
                    return@filter false
                }
                val dataMajor = it.name + "_version_base"
                val dataHotfix = it.name + "_version_base_hot"
                // These keys are written by onDownloadComplete; an empty base string means the
                // bundle was never installed through it.
                val storedBase = getSpString(context, dataMajor)
                val storedHotfix = getSpInt(context, dataHotfix)
                Log.d("PSDKRN", "getFilteredBundleList : $storedHotfix - ${it.version} - $storedBase - $versionName")
                //new apk
                if ((storedBase.length) > 0) {
                    // When the app has been upgraded since the last install, the bundle is
                    // downloaded again whatever its hotfix number; the !! throws if versionName is
                    // null.
                    if (isBigger(versionName!!, storedBase)) {
                        return@filter true
                    }
                }
                //same or older version
                if (it.version > storedHotfix || !File(getFilePath(it.name)).exists()) {
                    // Also selected when the config version is above the stored one, e.g. 5
                    // against 4, or when no bundle file exists in current or old.
                    return@filter true
                }
                // The bundle is up to date: its stored version is equal or newer and a bundle file
                // is on disk.
                return@filter  false
            }
            .orEmpty()
        return bundles
    }
}

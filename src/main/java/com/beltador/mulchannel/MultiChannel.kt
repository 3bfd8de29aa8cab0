/*
 * Reads channel metadata packed into the installed APK and caches it in originInfo for key
 * lookups. A V1-signed package is read from the JSON in the APK comment, and any other through
 * walle's ChannelReader. Any failure caches an empty map.
 */
package com.beltador.mulchannel

import android.app.Application
import android.util.Log
import com.alibaba.fastjson.JSON
import com.meituan.android.walle.ChannelReader
import java.io.File
import kotlin.jvm.JvmStatic

object MultiChannel {
    private lateinit var originInfo: Map<String, *>

    const val CHANNEL = "channel"

    @JvmStatic
    fun getChannel(): String? = get(CHANNEL)?.toString()

    @JvmStatic
    fun getSubPlatId(): String? {
        return get("subPlatId")?.toString()
    }

    @JvmStatic
    fun getMock(): Int {
        // A missing or non-numeric mock_captcha gives 0.
        return get("mock_captcha")?.toString()?.toIntOrNull() ?: 0
    }

    @JvmStatic
    fun get(key: String): Any? {
        // If no Application is found, nothing is cached and the next call tries again. Once a read
        // has run, even a failed one, later lookups use the cache.
        if (!::originInfo.isInitialized) {
            return getApkChannelInfo(true)[key]
        }
        return originInfo[key]
    }

    @JvmStatic
    fun getApkChannelInfo(cached: Boolean): Map<String, *> {
        val application = getCurrentApplication()
        if (application != null) {
            val sourceDir = application.applicationInfo.publicSourceDir
            return getChannelInfo(sourceDir, cached)
        }
        return emptyMap<String, Any>()
    }

    @JvmStatic
    fun getChannelInfo(path: String, cached: Boolean): Map<String, *> {
        // Passing cached=false always re-reads the file and replaces the cache.
        return if (cached && this::originInfo.isInitialized) {
            originInfo.toMap()
        } else {
            getChannelInfo(path)
        }
    }

    @JvmStatic
    @Synchronized
    fun getChannelInfo(path: String): Map<String, *> {
        val info = try {
            getChannelInfoInternal(path)
        } catch (e: Throwable) {
            null
        }
        // Exceptions are swallowed. Callers receive a copy, so they cannot alter the cache.
        originInfo = info ?: emptyMap<String, Any>()
        return originInfo.toMap()
    }

    private fun getCurrentApplication(): Application? {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val method = activityThreadClass.getDeclaredMethod("currentApplication")
            // A null result fails the cast and is caught, giving null.
            return method.invoke(activityThreadClass) as Application
        } catch (e: Throwable) {
            return null
        }
    }

    private fun getChannelInfoInternal(path: String): Map<String, *>? {
        val reader = ApkUtil.open(path)
        val signature = ApkUtil.getSignature(reader)
        Log.i("MultiChannel", "Signature version: $signature")
        if (signature == ApkUtil.Signature.V1) {
            val comment = ApkUtil.getComment(reader)
            return if (comment != null) {
                JSON.parseObject(comment).toMap()
            } else {
                null
            }
        } else {
            val info = ChannelReader.get(File(path))
            if (info != null) {
                val extraInfo = info.extraInfo
                // Writing the main channel into the extra map makes getChannel answer the same way
                // for both formats.
                extraInfo["channel"] = info.channel
                return extraInfo
            } else {
                return null
            }
        }
    }
}

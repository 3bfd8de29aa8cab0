/*
 * Keeps bitmaps as JPEG files in the app cache's image_cache directory, one file per URL named by
 * url.md5(). getAndCache tries get first, otherwise downloads and decodes the URL and stores the
 * result with put. A successful get refreshes the file's modification time, which trimCache uses
 * to evict the oldest files when the object initializes and after each put. File work runs on
 * Dispatchers.IO.
 */
package com.dalmeto.sdk.cloud.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dalmeto.sdk.bff.Digest.md5
import com.dalmeto.sdk.util.application
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageCache {
    private val context: Context get() = application
    private val cacheDir = File(context.cacheDir, "image_cache")
    /**
     * 50 MiB, or 52,428,800 bytes, compared against the summed lengths of the cached files.
     */
    private const val MAX_SIZE = 50 * 1024 * 1024

    init {
        if (!cacheDir.exists()) cacheDir.mkdirs()
        trimCache()
    }

    suspend fun put(url: String, bitmap: Bitmap) = withContext(Dispatchers.IO) {
        try {
            val file = File(cacheDir, url.md5())
            // The file is overwritten, so a second put for the same URL replaces the earlier
            // image.
            FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out) }
            trimCache()
        } catch (e: Exception) { e.printStackTrace() }
    }

    suspend fun get(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val file = File(cacheDir, url.md5())
            if (file.exists()) {
                // Touch the file so eviction treats it as recently used
                file.setLastModified(System.currentTimeMillis())
                BitmapFactory.decodeFile(file.absolutePath)
            } else null
        } catch (e: Exception) { e.printStackTrace(); null }
    }

    suspend fun getAndCache(url: String?): Bitmap? {
        if (url == null) return null
        get(url)?.let { return it }
        // Network and URL errors are not caught here and reach the caller; a null decode skips
        // put.
        return withContext(Dispatchers.IO) { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            ?.also { put(url, it) }
    }

    suspend fun contains(url: String): Boolean = withContext(Dispatchers.IO) { File(cacheDir, url.md5()).exists() }
    suspend fun remove(url: String): Boolean = withContext(Dispatchers.IO) { File(cacheDir, url.md5()).delete() }
    suspend fun clear() = withContext(Dispatchers.IO) { cacheDir.listFiles()?.forEach { it.delete() } }
    suspend fun size(): Long = withContext(Dispatchers.IO) { cacheDir.listFiles()?.sumOf { it.length() } ?: 0L }

    // Deletes the least recently modified files until the cache fits within MAX_SIZE
    private fun trimCache() {
        val files = cacheDir.listFiles() ?: return
        var totalSize = files.sumOf { it.length() }
        if (totalSize <= MAX_SIZE) return
        // With 60 MiB in files of 20, 15 and 25 MiB, oldest first, only the 20 MiB file is
        // deleted.
        files.sortedBy { it.lastModified() }.forEach { file ->
            if (totalSize <= MAX_SIZE) return
            totalSize -= file.length()
            file.delete()
        }
    }
}

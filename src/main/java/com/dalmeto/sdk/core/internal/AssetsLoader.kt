/*
 * Loads implementations of type from the text assets under path. Files are read in name order and
 * line by line, and each line goes to XSpiUtil.parseLine. Non-null results are kept in instances,
 * which load clears first so that repeated calls replace earlier results instead of adding to
 * them. impls returns a copy of the latest load. The final result is whatever
 * XSpiUtil.asCollection builds from those instances.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import com.dalmeto.sdk.core.XSpiUtil
import com.dalmeto.sdk.core.api.XSpiLoader
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.util.Ktx
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader

internal class AssetsLoader<T>(
  override val path: String,
  override val type: Class<*>,
) : XSpiLoader<T> {
  companion object {
    @JvmStatic
    fun <T> create(path: String, type: Class<T>): XSpiLoader<T> {
      return AssetsLoader<T>(path, type)
    }

    inline fun <reified T> create(path: String): XSpiLoader<T> {
      return create(path, T::class.java)
    }

    // Empty stream used when an asset cannot be opened
    private val eof by lazy {
      object : InputStream() {
        override fun read(): Int = -1
      }
    }
  }

  private val instances: MutableList<T> = mutableListOf()

  override val impls: List<T>
    get() {
      return instances.toList()
    }

  override fun load(context: Context): T? {
    // This clear makes load start over on each call. Without it, a second call would duplicate
    // every implementation.
    instances.clear()

    val list = try {
      context.assets.list(path)
    } catch (e: Exception) {
      Clog.w(throwable = e)
      // Failing to list the directory gives null and leaves instances empty.
      return null
    } ?: return null

    // Sorting fixes the load order by file name, so "a.cfg" is parsed before "b.cfg" whatever
    // order the listing returns.
    list.sort()

    for (name in list) {
      val assetPath = "${path}/$name"
      // If the open yields null, the shared eof stream makes readLine return null at once, so that
      // file is skipped rather than ending the load.
      val inputStream = Ktx.tryGet { context.assets.open(assetPath) } ?: eof

      val lineNumberReader = LineNumberReader(InputStreamReader(inputStream))

      while (true) {
        val line = lineNumberReader.readLine() ?: break
        try {

          (XSpiUtil.parseLine(line, type) as? T)?.let {
            instances.add(it)
          }
          Clog.d("load impl: ${assetPath}:${lineNumberReader.lineNumber} $line")
        } catch (e: SdkException) {
          // A line that raises SdkException is logged with its file and line number and skipped.
          // The rest of the file still loads.
          Clog.w("load impl fail: ${assetPath}:${lineNumberReader.lineNumber} $line", e)
        }
      }
    }
    return XSpiUtil.asCollection(instances.toList(), type)
  }

  override fun toString(): String {
    return "AssetsLoader[path=$path, type=$type]"
  }
}

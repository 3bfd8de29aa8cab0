/*
 * Reads every asset file under dir and hands each line to the receiver, trimmed, with its
 * zero-based index and the asset path. Files come in the order AssetManager lists them. Any
 * exception ends the whole walk, including the remaining files, and is only logged.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import android.content.res.AssetManager
import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver

internal class AndroidAssetsTextEmitter(
  context: Context,
  private val dir: String,
) : LineTextEmitter {
  private val assets: AssetManager = context.assets

  override fun emit(receiver: LineTextReceiver) {
    try {
      // A null listing means there is nothing to emit, so the receiver is never called.
      val list = assets.list(dir) ?: return

      for (name in list) {
        val assetPath = "$dir/$name"
        assets.open(assetPath)
          .reader()
          .readLines()
          .forEachIndexed { line, text ->
            receiver.onReceived(
              line,
              text.trim(),
              assetPath,
            )
          }
      }
    } catch (e: Exception) {
      Clog.d(e.stackTraceToString())
    }

  }
}

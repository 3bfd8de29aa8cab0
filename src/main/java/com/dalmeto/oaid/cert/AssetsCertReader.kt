/*
 * Reads the whole asset as text; use closes the reader, and the stream under it, even when reading
 * throws.
 */
package com.dalmeto.oaid.cert

import android.content.Context
import com.dalmeto.oaid.CertReader

/**
 * 从assets读取证书, 文件不存在时抛出异常
 */
class AssetsCertReader(private val assetPath: String) : CertReader {
    override fun read(context: Context): String =
        context.assets.open(assetPath).bufferedReader().use { it.readText() }

    override fun toString() = "AssetsCertReader($assetPath)"
}

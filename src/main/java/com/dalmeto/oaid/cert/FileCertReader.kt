/*
 * Reads the whole file at path as UTF-8 text; read never returns null.
 */
package com.dalmeto.oaid.cert

import android.content.Context
import com.dalmeto.oaid.CertReader
import java.io.File

/**
 * 从文件读取证书, 文件不存在时抛出异常
 */
class FileCertReader(private val path: String) : CertReader {
    override fun read(context: Context): String = File(path).readText()

    override fun toString() = "FileCertReader($path)"
}

/*
 * Supplies certificate text for a context; as a fun interface it also takes a lambda.
 */
package com.dalmeto.oaid

import android.content.Context

/**
 * 证书提供者: 返回pem证书内容
 */
fun interface CertReader {
    fun read(context: Context): String?
}

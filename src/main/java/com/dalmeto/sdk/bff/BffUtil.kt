/*
 * Derives a '#'-joined key string and an Encryption from EncryptParams.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.Encryption

fun EncryptParams.joinKeyString(aesKey: String, appId: String, timestamp: Long): String {
    return arrayOf(aesKey, algorithm, mode, padding, encoder, appId, timestamp).joinToString("#")
}

/**
 * Each setting can be overridden by name, but the key sizes always come from algorithm. The key
 * must be at least keySize long. A null or empty iv falls back to the key's first blockSize chars
 * when the mode needs one.
 */
@JvmOverloads
fun EncryptParams.newEncrypt(key: String, alg: String? = null, mode: String? = null, pad: String? = null, code: String? = null, iv: ByteArray? = null): Encrypt {
    return Encryption(
        alg ?: algorithm.name,
        mode ?: this.mode.name,
        pad ?: padding.name,
        key.substring(0, algorithm.keySize),
        Encoder.valueOf(code ?: encoder.name),
        algorithm.blockSize,
        iv.takeIf { it != null && it.isNotEmpty() } ?: if (this.mode.needIv) key.substring(0, algorithm.blockSize).toByteArray() else null
    )
}

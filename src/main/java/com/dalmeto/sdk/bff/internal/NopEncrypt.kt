/*
 * Identity Encrypt: encrypt and decrypt both return their input unchanged.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Encrypt

/**
 * 空加密算法实例。加密/解密之后的结果都是自身。
 */
internal object NopEncrypt : Encrypt {
    override fun encrypt(input: String): String = input

    override fun decrypt(input: String): String = input
}

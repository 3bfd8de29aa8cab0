/*
 * String cipher contract: encrypt turns text into cipher text, and decrypt reverses it.
 */
package com.dalmeto.sdk.bff

interface Encrypt {
    fun encrypt(input: String): String

    fun decrypt(input: String): String
}

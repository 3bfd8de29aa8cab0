/*
 * decode must reverse encode, so that cipher bytes survive the round trip through text.
 */
package com.dalmeto.sdk.bff

/**
 * Turns cipher bytes into text and back.
 */
interface IEncoder {
    fun encode(bytes: ByteArray): String

    fun decode(str: String): ByteArray
}

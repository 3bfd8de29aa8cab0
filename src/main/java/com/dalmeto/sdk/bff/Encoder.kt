/*
 * Converts bytes to and from text as lowercase hex or standard Base64, using okio ByteString.
 */
package com.dalmeto.sdk.bff

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

enum class Encoder : IEncoder {

    HEX {
        override fun encode(bytes: ByteArray): String = bytes.toByteString().hex()
        override fun decode(str: String): ByteArray = str.decodeHex().toByteArray()
    },

    BASE64 {
        override fun encode(bytes: ByteArray): String = bytes.toByteString().base64()
        // decodeBase64 returns null for malformed text, so the !! turns bad input into a
        // NullPointerException.
        override fun decode(str: String): ByteArray = str.decodeBase64()!!.toByteArray()
    };
}

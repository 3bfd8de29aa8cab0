/*
 * Computes MD5 and HMAC digests of strings and returns lowercase hex through okio ByteString;
 * hmacMd5 delegates to hmac with the HmacMD5 algorithm.
 */
package com.dalmeto.sdk.bff

import java.security.InvalidKeyException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okio.ByteString
import okio.ByteString.Companion.toByteString

object Digest {

    @JvmStatic
    fun String.md5(): String {
        return this.toByteArray().toByteString().md5().hex()
    }

    @JvmStatic
    fun String.hmacMd5(key: String): String {
        return this.hmac("HmacMD5", key).hex()
    }

    @JvmStatic
    fun String.hmac(algorithm: String, key: String): ByteString {
        try {
            val mac = Mac.getInstance(algorithm)
            mac.init(SecretKeySpec(key.toByteArray(), algorithm))
            // Both the key and the text are taken as UTF-8 bytes.
            return mac.doFinal(this.toByteArray()).toByteString()
        } catch (e: InvalidKeyException) {
            // A key the algorithm rejects surfaces as IllegalArgumentException, while an unknown
            // algorithm name still throws from getInstance.
            throw IllegalArgumentException(e)
        }
    }
}

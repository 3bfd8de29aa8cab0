/*
 * Describes one request's cipher as an algorithm, a mode, a padding and an encoder. Padding's
 * private constructor means only its two named instances exist.
 */
package com.dalmeto.sdk.bff

/**
 * The cipher chosen for one request, see [Bff.encryptParams].
 */
data class EncryptParams(
    val algorithm: Algorithm,
    val mode: Mode,
    val padding: Padding,
    val encoder: Encoder,
)

/**
 * [keySize] and [blockSize] count characters of the md5 hex key.
 */
enum class Algorithm(val keySize: Int, val blockSize: Int) {
    DES(8, 8),
    AES(16, 16),
}

/**
 * CBC needs an initialization vector and ECB does not.
 */
enum class Mode(val needIv: Boolean) {
    ECB(false),
    CBC(true),
}

/**
 * [name] is the JCE padding name, used as is in the cipher transformation.
 */
class Padding private constructor(val name: String) {
    override fun toString(): String = name

    companion object {
        @JvmField
        val PKCS5 = Padding("PKCS5Padding")

        @JvmField
        val PKCS7 = Padding("PKCS7Padding")
    }
}

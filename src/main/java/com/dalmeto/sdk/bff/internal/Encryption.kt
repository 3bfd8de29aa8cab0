/*
 * Encrypts a string into an encoded ciphertext and decrypts it back, using a JCE Cipher for the
 * transformation algorithm/mode/padding. Each call builds a new Cipher and key, so no cipher state
 * carries over between calls. Encrypt turns text into bytes, runs the cipher, then applies the
 * encoder. Decrypt runs the reverse: it decodes with the encoder, runs the cipher, reads UTF-8
 * text and trims it.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.IEncoder
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密处理工具类
 *
 * @property algorithm 加解密算法
 * @property mode 模式
 * @property padding 填充算法
 * @property key 密钥
 */
internal class Encryption(
    private val algorithm: String,
    private val mode: String,
    private val padding: String,
    private val key: String,
    private val encoder: IEncoder,
    private val blockSize: Int,
    private val iv: ByteArray?,
) : Encrypt {
    @Suppress("SpellCheckingInspection")
    companion object {
        /**
         * Built once on first use by reflection, so the Bouncy Castle library is optional; the
         * value is null when that class is absent or is not a Provider.
         */
        private val PROVIDER by lazy {
            @Suppress("UNCHECKED_CAST")
            runCatching {
                Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").getDeclaredConstructor()
                    .newInstance() as? Provider
            }.getOrNull()
        }
    }

    override fun encrypt(input: String): String {
        // Default providers are tried first. Any failure, such as an unsupported transformation,
        // retries with PROVIDER, and when PROVIDER is null that retry throws as well.
        val cipher: Cipher = try {
            Cipher.getInstance("${algorithm}/${mode}/${padding}") // 获取加密对象
        } catch (e: Exception) {
            Cipher.getInstance("${algorithm}/${mode}/${padding}", PROVIDER) // 获取加密对象
        }
        // The key bytes are the UTF-8 bytes of key, so their count must be a key size the
        // algorithm accepts; for example, 16 ASCII characters give a 16-byte key.
        val secretKey = SecretKeySpec(key.toByteArray(), algorithm) // 生成加密秘钥
        // An empty iv counts as absent, just like null.
        if (iv?.isNotEmpty() == true) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        }
        return encoder.encode(cipher.doFinal(input.toByteArray())) // 返回加密结果
    }

    override fun decrypt(input: String): String {
        val cipher: Cipher = try {
            Cipher.getInstance("${algorithm}/${mode}/${padding}") // 获取加密对象
        } catch (e: Exception) {
            Cipher.getInstance("${algorithm}/${mode}/${padding}", PROVIDER) // 获取加密对象
        }
        val secretKey = SecretKeySpec(key.toByteArray(), algorithm) // 生成加密秘钥
        if (iv?.isNotEmpty() == true) {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
        }
        // trim removes surrounding whitespace, so plaintext with leading or trailing spaces does
        // not come back exactly.
        return cipher.doFinal(encoder.decode(input)).toString(Charsets.UTF_8).trim() // 返回解密结果
    }

    override fun toString(): String {
        return "Encryption(algorithm='$algorithm', mode='$mode', padding='$padding', key='$key', encoder=$encoder, blockSize=$blockSize, iv=${iv.contentToString()})"
    }


}

/*
 * Helpers for handling downloaded bundle files: a suspend wrapper around Downloader, zip
 * extraction into a directory, a SHA-256 hex digest of a file, and AES-CBC bundle decryption.
 * decryptBundle splits the file into IV and ciphertext, derives the key with
 * generateProjectBasedKey and passes both to aesDecrypt, writing output only when that returns
 * data. The functions keep no state and share only the cipher constants.
 */
package com.dalmeto.sdk.rnpackage.utils

import android.content.Context
import android.util.Log

import com.dalmeto.sdk.downloader.download.Downloader
import com.dalmeto.sdk.downloader.download.IDownloadCallback

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Entries are read one at a time from the stream, so memory use stays flat regardless of archive
 * size; a missing targetDir is created first.
 */
fun unzip(zipFile: File, targetDir: File) {
    if (!targetDir.exists()) targetDir.mkdirs()
    ZipInputStream(BufferedInputStream(zipFile.inputStream())).use { zis ->
        var entry = zis.nextEntry
        while (entry != null) {
            val outFile = File(targetDir, entry.name)
            // Entries whose path would land outside the target directory are skipped
            if (outFile.canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                if (entry.isDirectory) {
                    outFile.mkdirs()
                } else {
                    // Parents are created per file because an archive may list a file before its
                    // directory entry or have no directory entries at all.
                    outFile.parentFile?.mkdirs()
                    // An existing file at the same path is truncated and overwritten.
                    outFile.outputStream().use { output ->
                        zis.copyTo(output)
                    }
                }
            }
            // Closing the entry before asking for the next one lets the stream skip any unread
            // bytes.
            zis.closeEntry()
            entry = zis.nextEntry
        }
    }
}

/**
 * Resumes with an empty string on success, or with the error message on failure.
 */
suspend fun downloadSuspend(
    context: Context,
    url: String,
    basePath: String,
    fileName: String
): String = suspendCancellableCoroutine { cont ->
    Downloader.download(
        context,
        url,
        basePath,
        fileName,
        object : IDownloadCallback {
            override fun onStart(totalBytes: Int) {}

            override fun onProgress(progress: Int) {}

            override fun onComplete(totalBytes: Int) {
                Log.d("PSDKRN", "Downloader download complete: $fileName")
                // The isActive check stops a second resume, which would throw if the coroutine was
                // cancelled or a callback fired twice.
                if (cont.isActive) cont.resume("")
            }

            override fun onError(error: String) {
                Log.d("PSDKRN", "Downloader download onError: $fileName")
                if (cont.isActive) cont.resume(error)
            }
        }
    )
}

fun calculateFileHash(file: File): String {
    // A missing path or a directory yields an empty string instead of throwing.
    if (!file.exists() || !file.isFile) return ""
    val digest = MessageDigest.getInstance("SHA-256")
    FileInputStream(file).use { input ->
        val buffer = ByteArray(8192)
        var bytesRead: Int
        while (input.read(buffer).also { bytesRead = it } != -1) {
            digest.update(buffer, 0, bytesRead)
        }
    }
    val hashBytes = digest.digest()
    // Each byte becomes two lowercase hex digits, so 32 digest bytes give 64 characters; for
    // example 0x0A gives "0a" and -1 gives "ff".
    return hashBytes.joinToString("") { "%02x".format(it) }
}

private val TRANSFORMATION = "AES/CBC/PKCS5Padding"
private val ALGORITHM = "AES"
private val IV_LENGTH = 16

// The AES key is the SHA-256 digest of the project, platform and SDK version
private fun generateProjectBasedKey(project: String, platform: String, version: String): ByteArray {
    // For project "app", platform "android" and version "1.2" the seed is "xsdk-app-android-1.2";
    // its 32-byte digest selects AES-256.
    val seed = "xsdk-$project-$platform-$version"
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(seed.toByteArray())
}

fun decryptBundle(encryptedFilePath: String, decryptedFilePath: String, project: String, platform: String, sdkVersion: String): Boolean {
    return try {
        val encryptedFile = File(encryptedFilePath)
        val decryptedFile = File(decryptedFilePath)

        if (!encryptedFile.exists()) {
            Log.d("PSDKRN", "❌ Encrypted file not found: $encryptedFilePath")
            return false
        }

        // The file starts with the IV, followed by the ciphertext
        FileInputStream(encryptedFile).use { inputStream ->
            val iv = ByteArray(IV_LENGTH)
            // A file shorter than 16 bytes fails here and returns false.
            val ivReadBytes = inputStream.read(iv)
            
            if (ivReadBytes != IV_LENGTH) {
                Log.d("PSDKRN", "❌ Failed to read IV from encrypted file")
                return false
            }

            // The whole remaining ciphertext is held in memory.
            val encryptedData = inputStream.readBytes()
            
            val key = generateProjectBasedKey(project, platform, sdkVersion)
            
            // A wrong key or a ciphertext length that isn't a multiple of 16 usually surfaces as a
            // padding error, which aesDecrypt turns into null.
            val decryptedData = aesDecrypt(encryptedData, key, iv)
            
            if (decryptedData != null) {
                // The output is opened only after successful decryption, so a failed run leaves
                // any existing file untouched.
                FileOutputStream(decryptedFile).use { outputStream ->
                    outputStream.write(decryptedData)
                }
                println("✅ Bundle decrypted successfully: $decryptedFilePath")
                true
            } else {
                println("❌ Decryption failed")
                false
            }
        }
    } catch (e: Exception) {
        // The early returns inside use exit decryptBundle directly and still close the stream; I/O
        // failures land here and give false.
        Log.d("PSDKRN", "❌ Error during decryption: ${e.message}")
        e.printStackTrace()
        false
    }
}

private fun aesDecrypt(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return try {
        val secretKey = SecretKeySpec(key, ALGORITHM)
        val ivSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        cipher.doFinal(encryptedData)
    } catch (e: Exception) {
        Log.d("PSDKRN", "❌ AES decryption error: ${e.message}")
        null
    }
}

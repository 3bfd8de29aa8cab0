/*
 * Parses the ZIP end-of-central-directory record at the tail of a file opened by open().
 * getSignature follows the record's central directory offset back to the signing block magic, and
 * getComment copies the bytes after the record. The caller owns and closes the file, and each call
 * seeks it anew.
 */
package com.beltador.mulchannel

import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the end of an APK: whether it carries an APK Signing Block (v2 and later) or only a v1
 * (JAR) signature, and the ZIP comment.
 */
object ApkUtil {

    enum class Signature { V1, V2 }

    private const val EOCD_SIG = 0x06054b50
    private const val EOCD_MIN_SIZE = 22
    private const val APK_SIG_BLOCK_MAGIC = "APK Sig Block 42"

    @JvmStatic
    fun open(path: String): RandomAccessFile = RandomAccessFile(path, "r")

    @JvmStatic
    fun getSignature(reader: RandomAccessFile): Signature {
        val eocd = findEocd(reader) ?: return Signature.V1
        // The offset at byte 16 is read as unsigned 32 bits, so large offsets don't turn negative.
        val cdOffset = eocd.getInt(16).toLong() and 0xffffffffL
        if (cdOffset < 16) return Signature.V1
        val magic = ByteArray(16)
        // The signing block ends with its 16-byte magic right before the central directory.
        reader.seek(cdOffset - 16)
        reader.readFully(magic)
        return if (String(magic, Charsets.US_ASCII) == APK_SIG_BLOCK_MAGIC) Signature.V2 else Signature.V1
    }

    @JvmStatic
    fun getComment(reader: RandomAccessFile): String? {
        val eocd = findEocd(reader) ?: return null
        val length = eocd.getShort(20).toInt() and 0xffff
        if (length == 0) return null
        val comment = ByteArray(length)
        eocd.position(EOCD_MIN_SIZE)
        eocd.get(comment)
        return String(comment, Charsets.UTF_8)
    }

    /**
     * The end-of-central-directory record with its comment, searched from the end of the file.
     */
    private fun findEocd(reader: RandomAccessFile): ByteBuffer? {
        val size = reader.length()
        if (size < EOCD_MIN_SIZE) return null
        // A record is 22 bytes plus at most 65535 comment bytes, so it always lies within this
        // tail.
        val tailSize = minOf(size, (EOCD_MIN_SIZE + 0xffff).toLong()).toInt()
        val tail = ByteArray(tailSize)
        reader.seek(size - tailSize)
        reader.readFully(tail)
        val buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        for (start in tailSize - EOCD_MIN_SIZE downTo 0) {
            // The comment length must reach exactly to the end of the file. For example, a
            // 1000-byte file with a 10-byte comment matches at start 968, since 1000-22-968 = 10.
            if (buffer.getInt(start) == EOCD_SIG &&
                (buffer.getShort(start + 20).toInt() and 0xffff) == tailSize - EOCD_MIN_SIZE - start
            ) {
                // slice() resets the order to big-endian, hence the second order call.
                return ByteBuffer.wrap(tail, start, tailSize - start).slice().order(ByteOrder.LITTLE_ENDIAN)
            }
        }
        return null
    }
}

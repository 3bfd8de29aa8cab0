/*
 * Supplies device identifier strings. PuidFactory keeps a "pd-"-prefixed random UUID in a file
 * under the app files directory. It reads that id, and rewrites it when it is missing or
 * malformed, while holding an exclusive file lock. If locking or channel access throws, it retries
 * with unlocked whole-file I/O. DeviceIdFactory prefers the id stored in XPref and falls back to
 * PuidFactory, while OaidFactory drops stored OAIDs that Strings.idValidate rejects.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.LazyFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getContext
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.persis.XPref
import java.io.File
import java.io.RandomAccessFile
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileLock
import java.util.UUID
import okio.ByteString.Companion.toByteString

val AndroidIdFactory = LazyFactory(AndroidIdSource)

val UuidFactory  = LazyFactory(UuidSource)

val PuidFactory = LazyFactory {
    // 以包名的 MD5 作为文件名
    val dirName = getContext().packageName.toByteArray().toByteString().md5().hex()
    val file = File(getContext().filesDir, dirName)
    if (!file.exists()) {
        file.parentFile?.mkdirs()
    }
    // Opening in "rw" mode creates the file when absent, so a first run normally reaches the read
    // below with length zero and takes the invalid path.
    val ra = RandomAccessFile(file, "rw")
    ra.channel.use { chan ->
        var lock: FileLock? = null
        var exp: Exception? = null
        var puid: String? = null
        try {
            try {
                // Blocks until an exclusive lock on the whole file is held, which serialises
                // access across processes; a failure is stored in exp so the unlocked fallback
                // runs.
                lock = chan.lock()
            } catch (e: Exception) {
                exp = e
            }
            if (exp == null) {
                try {
                    if (file.exists()) {
                        chan.position(0)
                        val len = file.length().toInt()
                        val buffer = ByteBuffer.allocate(len)
                        chan.read(buffer)
                        (buffer as Buffer).rewind()
                        val str = buffer.toByteString().utf8()
                        // Valid content is "pd-" followed by exactly 36 lowercase hex digits or
                        // hyphens, the length of a UUID string; an empty file or any other text
                        // counts as invalid and is replaced.
                        val isInvalid =  if (str.isEmpty() || !str.matches(Regex("pd-[a-f\\d\\-]{36}"))) {
                            true
                        } else false
                        if (isInvalid) {
                            puid = "pd-${UUID.randomUUID()}"
                            // Truncating to zero also moves the position, which the read left at
                            // the end, back to 0, so the new id is written from the start with no
                            // old bytes left over.
                            chan.truncate(0)
                            val bytes = puid.toByteArray()
                            chan.write(ByteBuffer.wrap(bytes))
                            chan.force(true)
                        } else {
                            puid = str
                        }
                        RcLog.d("${if (isInvalid) "generate" else "get"} id: $puid")
                    } else {
                        // 新凭证生成
                        puid = "pd-${UUID.randomUUID()}"
                        val bytes = puid.toByteArray()
                        chan.write(ByteBuffer.wrap(bytes))
                        chan.force(true)
                    }
                } catch (e: Exception) {
                    exp = e
                }
            }
            // 加锁或读写失败时，直接读写文件
            exp?.run {
                printStackTrace()
                if (file.exists()) {
                    puid = file.readText()
                }
                if (puid.isNullOrEmpty() || !puid!!.matches(Regex("pd-[a-f\\d\\-]{36}"))) {
                    puid = "pd-${UUID.randomUUID()}"
                    file.writeText(puid!!)
                }
            }
        } finally {
            lock?.release()
        }
        puid!!
    }
}

val DeviceIdFactory = object : TypeFactory<String> {
    override fun create(): String? {
        return XPref.getDeviceId() ?: PuidFactory.create()
    }
}

val OaidFactory = object : TypeFactory<String> {
    override fun create(): String? {
        return XPref.getOaid().let {
            if (it == null || !Strings.idValidate(it)) {
                 null
            } else it
        }
    }
}

val DoidFactory: TypeFactory<String> = DoidFactoryImpl

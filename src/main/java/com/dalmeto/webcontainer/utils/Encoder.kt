/*
 * Converts strings and streams to URL-encoded or Base64 text and shrinks images toward a byte
 * limit; all Base64 output uses NO_WRAP, so it contains no line breaks.
 */
package com.dalmeto.webcontainer.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URLEncoder
import java.nio.charset.Charset

fun String.encode(): String {
    val encoded = URLEncoder.encode(this, "UTF-8")
    // A literal '+' was already encoded as %2B, so only spaces change: "a b" gives "a%20b".
    return encoded.replace("+", "%20")
}

fun String.base64(): String {
    return Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
}

fun String.fromBase64(): String {
    return Base64.decode(this, Base64.NO_WRAP).toString(Charset.forName("UTF-8"))
}

fun InputStream.base64(): String {
    val byteBufferOutputStream = ByteArrayOutputStream()
    val buff = ByteArray(1024)
    while (true) {
        val read = this.read(buff)
        if (read == -1) {
            break
        }
        byteBufferOutputStream.write(buff, 0, read)
    }
    return Base64.encodeToString(byteBufferOutputStream.toByteArray(), Base64.NO_WRAP)
}

fun InputStream.base64Compress(): String {
    val bitmap = BitmapFactory.decodeStream(this)
    val output = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
    var options = 100
    // PNG is tried first; above 64000 bytes it retries JPEG at quality 100, 90 … 10, then 9 … 1,
    // and keeps the last attempt if none fits.
    while (output.toByteArray().size > 64 * 1000 && options > 0) {
        output.reset()
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, output)
        options -= if (options > 10) 10 else 1
    }
    return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
}

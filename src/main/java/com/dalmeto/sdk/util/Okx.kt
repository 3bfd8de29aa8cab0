/*
 * Reads OkHttp bodies as UTF-8; response sources are fully buffered and cloned, so the original
 * stays readable. ok() accepts codes 200 to 399.
 */
package com.dalmeto.sdk.util

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import kotlin.jvm.Throws

@Throws(IOException::class)
fun RequestBody.buffer() = Buffer().apply(::writeTo)
@Throws(IOException::class)
fun RequestBody.readUtf8() = buffer().readUtf8()
fun ResponseBody.buffer() = source().apply { request(Long.MAX_VALUE) }.buffer.clone()
fun ResponseBody.readUtf8() = buffer().readUtf8()
fun Response.ok() = code in 200..399

/*
 * An OkHttp interceptor that logs each call's method, headers, URL, request body, elapsed time,
 * status code and response body under a tag built from the constructor argument. It writes the
 * request body into its own buffer before sending. It reads the response body from a clone of the
 * buffered source, so the caller can still consume the body.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

class HttpLogInterceptor2(tagName:String): Interceptor {

    private var tag = WLCGTAGUtils.buildHttpLogTAG("Log")
    private val charset: Charset = Charset.forName("UTF-8")


    init {
        tag = WLCGTAGUtils.buildHttpLogTAG(tagName)
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var requestBodyString: String? = null
        val requestData = request.body
        if (requestData != null) {
            val buffer = Buffer()
            // The body is written into a private Buffer for logging, and proceed still receives
            // the original request object.
            requestData.writeTo(buffer)
            //获取content的字符集
            var charsetTemp: Charset = charset
            val contentType = requestData.contentType()
            if (contentType != null) {
                // With UTF-8 passed as the default, charset() falls back to UTF-8 when the content
                // type has no charset parameter.
                charsetTemp = contentType.charset(charset)!!
            }
            requestBodyString = buffer.readString(charsetTemp)
        }

        //请求响应时间
        val startNs = System.nanoTime()
        // The measured time covers proceed, which means the downstream interceptors and the
        // network, but not the body read below.
        val response: Response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody: ResponseBody = response.body!!
        val source: BufferedSource = responseBody.source()
        //缓冲整个body
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer
        var charsetTemp = charset
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charsetTemp = contentType.charset(charset)!!
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }
        }
        // Reading from a clone leaves the original buffer unread, so the body returned to the
        // caller is still complete.
        val responseBodyString = buffer.clone().readString(charsetTemp)
        WLLog.d(
            tag, ("\n     -----------Http-debug-Sdk输出-----------\n" +
                    "     method：${response.request.method}\n" +
                    "     headers：${response.request.headers}\n" +
                    "     url：${response.request.url}\n" +
                    "     params: $requestBodyString\n" +
                    "     time：${tookMs}\n" +
                    "     Code: ${response.code}\n" +
                    "     Response: $responseBodyString\n" +
                    "     ").trimIndent()
        )
        return response
    }
}

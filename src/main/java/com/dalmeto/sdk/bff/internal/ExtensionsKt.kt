/*
 * Extension helpers for the HTTP client. One puts the platform's default trust manager into a new
 * SSL context on an OkHttp builder. Others read annotations from the Retrofit interface method
 * stored in a request's Invocation tag, and one chooses where the device ID comes from.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Invocation

internal inline fun OkHttpClient.Builder.enableHttps(): OkHttpClient.Builder = apply {
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory use the system's default trusted certificates.
    trustManagerFactory.init(null as KeyStore?)
    // first() throws if the factory offers no X509TrustManager.
    val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    val sslContext = SSLContext.getInstance("SSL")
    sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
    sslSocketFactory(sslContext.socketFactory, trustManager)
}

internal inline fun <reified T : Annotation> Method.annotation(): T? = try {
    // An annotation on the method takes precedence over the same annotation on its declaring
    // interface; any reflection error gives null.
    getAnnotation(T::class.java) ?: declaringClass?.getAnnotation(T::class.java)
} catch (e: Exception) {
    null
}


internal inline fun <reified T : Annotation> Method?.hasAnnotation(): Boolean = this?.annotation<T>() != null


/**
 * 获取请求对应的接口方法
 */
internal fun Request.invokeMethod(): Method? = tag(Invocation::class.java)?.method()

/**
 * 判断请求方法是否存在T注解
 *
 * @param T 注解类型
 * @return 是否存在注解
 */
internal inline fun <reified T : Annotation> Request.hasAnnotation(): Boolean =
    invokeMethod()?.hasAnnotation<T>() == true

/**
 * 获取请求方法注解
 *
 * @param T 注解类型
 * @return 注解描述
 */
internal inline fun <reified T : Annotation> Request.annotation(): T? = invokeMethod()?.annotation<T>()

/**
 * 获取当前的设备ID
 *
 * @return 设备ID
 */
internal fun BffClient.getDoid(safeMode: Boolean): String? = if (safeMode) {
    // Safe mode always uses the global factory; otherwise the builder's doid is used, giving null
    // when none is set.
    Bff.safeDoidFactory.create()
} else {
    builder.doid?.create()
}

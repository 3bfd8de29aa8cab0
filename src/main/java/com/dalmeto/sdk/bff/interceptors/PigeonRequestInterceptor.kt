/*
 * Adds common client parameters to every request before it goes down the OkHttp chain. Built-in
 * and client-supplied factories are evaluated on each call. Timestamp, client id and an MD5
 * signature of the app key plus timestamp are layered on top. GET requests receive the result as
 * query parameters; POST requests have it merged into a rebuilt form body.
 */
package com.dalmeto.sdk.bff.interceptors

import android.os.Build
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.Digest.md5
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.Locale

internal class PigeonRequestInterceptor(val client: BffClient) : Interceptor {

  companion object {
    /**
     * Maps the numeric language type kept in XPref to a language code; for example, 4 gives
     * Locale.KOREA.language, "ko".
     */
    internal val langMap = mapOf(
        1 to Locale.US,
        2 to Locale.CHINA,
        3 to Locale("zh-CHT"),
        4 to Locale.KOREA,
        5 to Locale.JAPAN,
        6 to Locale("vi")
    ).mapValues { (_, o) -> o.language }

    /**
     * Resolved once by reflection, and stays null when the class or field is absent or the value
     * is not a String.
     */
    private val sdkVersion by lazy {
      try {
        Class.forName("com.beltador.gamelib.BuildConfig").getField("SDK_VERSION").get(null) as? String
      } catch (e: Exception) {
        null
      }
    }

    private val buildInMap: Map<String, TypeFactory<out String?>> = mapOf(
        "sdkversion" to object : TypeFactory<String?> {
          override fun create() = sdkVersion
        },
        "sdk_platform" to FixedValueFactory("android"),
        "sdk_channel" to object : TypeFactory<String?> {
          override fun create(): String? = XConfig.get("U8_Channel")
        },
        "sdk_device_id" to object : TypeFactory<String?> {
          override fun create() = XPref.getDeviceId()
        },
        "sdk_device_brand" to object : TypeFactory<String> {
          override fun create() = Build.BRAND ?: ""
        },
        "sdk_device_model" to object : TypeFactory<String> {
          override fun create() = Build.MODEL ?: ""
        },
        "lang" to object : TypeFactory<String?> {
          override fun create() = language()
        }
    )

    /**
     * Non-oversea builds always give "zh". Oversea builds use the stored type; if that gives null,
     * the device language is kept only when langMap supports it, otherwise "en".
     */
    private fun language(): String? {
      return Ktx.tryGet { if (!XConfig.oversea) "zh" else langMap[XPref.languageType] }
          ?: Locale.getDefault().language.let { if (it in langMap.values) it else Locale.ENGLISH.language }
    }

  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val req = chain.request()

    val builder = req.url.newBuilder()


    //产生时间戳
    val ts = (System.currentTimeMillis() / 1000).toString()

    val clientId = (client.builder.appId ?: XConfig.get("U8_APPID")).toString()

    val sig = Strings.lowercase(("" + (client.builder.appKey ?: XConfig.get("U8_APPKEY")) + ts).md5())


    // Client factories win over built-ins with the same key, and each value becomes a nullable
    // string.
    val props = (buildInMap + client.builder.typeFactoryMap)
        .mapValues { (_, v) -> Ktx.tryGet { v.create()?.toString() } }
    val toMutableMap = props.toMutableMap()

    // Written last, so these three always override any factory with the same name.
    toMutableMap.also { extra ->
      extra["timestamp"] = ts
      extra["clientid"] = clientId
      extra["sig"] = sig
    }

    // Values are treated as already percent-encoded, and a null value still appears as a bare
    // name.
    if (req.method == "GET") {
      toMutableMap.forEach { (k, v) ->
        builder.addEncodedQueryParameter(k, v)
      }
    }

    val reqBuilder = req.newBuilder().url(builder.build())
    if (req.method == "POST") {
      val body = req.body
      if (body != null) {
        val buffer = Buffer()
        body.writeTo(buffer)
        // The dummy URL prefix lets OkHttp's query parser split the form body, keeping the first
        // of repeated names. Body values override injected values with the same key.
        val parse = ("http://localhost?" + buffer.readUtf8()).toHttpUrl()
        val map = parse.queryParameterNames.associateWith { parse.queryParameter(it) }
        toMutableMap.putAll(map)
      }
      // Null values are skipped, and the new form replaces the original body, so a POST with no
      // body still carries the injected values.
      val newBuilder = FormBody.Builder()
      toMutableMap.forEach { (k, v) ->
        v ?: return@forEach
        newBuilder.add(k, v)
      }

      reqBuilder.post(newBuilder.build())
    }
    val request = reqBuilder.build()
    val proceed = chain.proceed(request)
    return proceed

  }

}

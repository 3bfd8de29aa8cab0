/*
 * Holds the process-wide BffClient, which starts as UninitializedClient until init replaces it.
 * Init also derives a second client whose doid comes from a factory that reads the doid property
 * each time. The key accessors read the current client's builder through Ktx.tryGet. The retrofit
 * and create helpers delegate to the current client to build Retrofit services. encryptParams
 * picks cipher settings from single bits of its inputs.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.BffCoroutineExceptionHandler
import com.dalmeto.sdk.bff.internal.UninitializedClient
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.internal.getValue
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * to call [Bff.init], before send any bff request!
 */
object Bff {

    /**
     * DOID
     */
    @JvmStatic
    val doid: String by Ktx.untilNotNull(XPref::doid)

    /**
     * Only init(BffClient) assigns this, so reading it before any init throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var doidSafeClient: BffClient

    /**
     * Volatile, so a client swapped in by init on one thread is seen by readers on other threads.
     */
    @Volatile
    private var client: BffClient = UninitializedClient

    internal val builder get() = client.builder

    @JvmStatic
    fun getAesKey(): String? = Ktx.tryGet { client.builder.aesKey }

    @JvmStatic
    fun getAppKey(): String? = Ktx.tryGet { client.builder.appKey }

    @JvmStatic
    fun getAppId(): String? = Ktx.tryGet { client.builder.appId }

    @JvmStatic
    fun getClientId(): String? = Ktx.tryGet { client.builder.clientId }

    @JvmStatic
    fun getSignType(): String? = Ktx.tryGet { client.builder.signType }

    /**
     * This evaluates the doid property on every create() call instead of capturing a value when
     * init runs.
     */
    @JvmStatic
    val safeDoidFactory: TypeFactory<String> = typeFactory { doid }

    @JvmStatic
    fun getLang(): String? = Ktx.tryGet { client.builder.lang?.create() }

    private val ALGS = arrayOf(Algorithm.DES, Algorithm.AES)
    private val MODES = arrayOf(Mode.ECB, Mode.CBC)

    private val PADS = arrayOf(Padding.PKCS5, Padding.PKCS7)

    private val CODES = arrayOf(Encoder.HEX, Encoder.BASE64)

    @JvmStatic
    fun encryptParams(aesKey: String, appKey: String, epochSecond: Long): EncryptParams {
        // Each choice uses the low bit of a value. An aesKey starting with 'a' (97, odd) gives AES
        // and 'b' (98) gives DES. An odd last appKey char gives CBC. epochSecond 1234 leaves 4,
        // which is even, so HEX. Both keys must be non-empty or indexing throws.
        val algorithm = ALGS[aesKey[0].code and 0b1]
        val mode = MODES[appKey.last().code and 0b1]
        val padding = Padding.PKCS7
        val encoder = CODES[(epochSecond % 10).toInt() and 0b1]
        return EncryptParams(algorithm, mode, padding, encoder)
    }

    @Deprecated("", ReplaceWith("Bff.init(BffClient)"))
    @JvmStatic
    fun init(
        aesKey: String?,
        appKey: String?,
        appId: String?,
        clientId: String?,
        signType: String?,
        doid: String?,
        lang: String?
    ) {
        // With a null lang, lang stays unset, but a null doid still becomes a fixed factory that
        // yields null.
        val androidClient = BffClient.Builder()
            .setAesKey(aesKey)
            .setAppKey(appKey)
            .setAppId(appId)
            .setClientId(clientId)
            .setSignType(signType)
            .setDoid(doid)
            .setLang(lang)
            .build()

        init(androidClient)
    }

    /**
     * 初始化，可以被多次调用
     */
    @JvmStatic
    fun init(client: BffClient) {
        // The client is published first. The doid-safe copy is then cloned from its builder, so it
        // gets its own parameter and header maps.
        Bff.client = client
        doidSafeClient = client.newBuilder()
            .setDoid(safeDoidFactory)
            .build()
    }

    /**
     * Each call creates a new scope with its own Job on Dispatchers.Default with the Bff exception
     * handler, so the caller owns cancellation.
     */
    fun getBffScope(): CoroutineScope {
        val dispatcher = Dispatchers.Default + BffCoroutineExceptionHandler
        return CoroutineScope(dispatcher)
    }

    @JvmStatic
    fun httpClient(): OkHttpClient {
        return client.httpClient()
    }

    @JvmStatic
    fun retrofit(baseUrl: String): Retrofit {
        return client.retrofit(baseUrl)
    }

    @JvmStatic
    inline fun <reified T> create(baseUrl: String): T {
        return retrofit(baseUrl).create(T::class.java)
    }

    /**
     * to create Retrofit.Service with baseUrl configured in [BffClient.Builder.baseUrl]
     */
    @JvmStatic
    inline fun <reified T> create(): T {
        // This goes through getClient() because a public inline function cannot read the internal
        // builder property. It throws IllegalArgumentException when no base URL was set.
        val baseUrl = requireNotNull(getClient().builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }

        return retrofit(baseUrl).create(T::class.java)
    }

    @JvmStatic
    fun <T> create(baseUrl: String, clazz: Class<T>): T {
        return retrofit(baseUrl).create(clazz)
    }

    @JvmStatic
    fun <T> create(clazz: Class<T>): T {
        val baseUrl = requireNotNull(builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }

        return retrofit(baseUrl).create(clazz)
    }

    @JvmStatic
    fun getClient() = client
}

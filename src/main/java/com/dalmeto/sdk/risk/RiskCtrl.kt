/*
 * Central setup for the risk-control SDK. init installs a Bff client whose OkHttp chain starts
 * with RiskCtrlInterceptor, then fetches captcha settings in the background and stores them in
 * XPref. create builds Retrofit services against baseUrl and skips request encryption whenever the
 * stored settings ask for clear text. handleRisk parses a raw response and hands it to
 * RcHandleUtil. The identifier factories are swappable fields that getDoid reads when it builds a
 * request.
 */
package com.dalmeto.sdk.risk

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper
import com.dalmeto.sdk.risk.interceptor.RiskCtrlInterceptor
import com.dalmeto.sdk.risk.internal.DoidFactoryImpl
import com.dalmeto.sdk.risk.internal.DoidFactory
import com.dalmeto.sdk.risk.internal.AndroidIdFactory as defaultAndroidIdFactory
import com.dalmeto.sdk.risk.internal.DeviceIdFactory as defaultDeviceIdFactory
import com.dalmeto.sdk.risk.internal.OaidFactory as defaultOaidFactory
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object RiskCtrl {

    @JvmStatic
    lateinit var baseUrl: String

    @Deprecated("No more synthetic ids are used")
    var deviceIdFactory: TypeFactory<String> = defaultDeviceIdFactory

    /**
     * 安卓ID(android_id)
     */
    var androidIdFactory: TypeFactory<String> = defaultAndroidIdFactory

    /**
     * 中国mdid OAID
     */
    var oaidFactory: TypeFactory<String> = defaultOaidFactory


    /**
     * The gaid, afid and Firebase id factories are built as FixedValueFactory(null) until the host
     * app assigns others.
     */
    var gaidFactory: TypeFactory<String> = FixedValueFactory(null)

    var afidFactory: TypeFactory<String> = FixedValueFactory(null)

    var firebaseIdFactory: TypeFactory<String> = FixedValueFactory(null)

    var isOversea: TypeFactory<Boolean> = FixedValueFactory(false)

    internal val riskEventListener = mutableSetOf<RiskEventListener>()


    private var initParams: Captcha = Captcha.DEFAULT

    @JvmStatic
    @JvmOverloads
    fun init(
        aesKey: String,
        appKey: String,
        appId: String,
        clientId: String,
        lang: String,
        signType: String = "hmac"
    ) {
        // Builds a client from the keys, with signType defaulting to "hmac", then takes the same
        // path as init(client).
        val client = BffClient.Builder()
            .setAesKey(aesKey)
            .setAppKey(appKey)
            .setAppId(appId)
            .setClientId(clientId)
            .setSignType(signType)
            .setLang(lang)
            .build()
        init(client)
    }

    @JvmStatic
    fun init(client: BffClient) {
        val builder = client.newBuilder()
        Bff.init(builder
            .setDoid(DoidFactory)
            .setOkHttpClientFactory(object : HttpClientFactoryWrapper(builder.okHttpClientFactory) {
                override fun create(client: BffClient): OkHttpClient {
                    return super.create(client).newBuilder().apply {
                        // Index 0 puts RiskCtrlInterceptor ahead of any interceptors the wrapped
                        // factory already added.
                        interceptors().add(0, RiskCtrlInterceptor())
                    }.build()
                }
            })
            .build())

        //提前初始化一些信息
        DoidFactoryImpl.init()

        //请求风控初始化信息
        riskScope.launch {
            // This runs in riskScope, so init returns before the request finishes; baseUrl is read
            // here and must be set before init.
            baseUrl?.also {
                // If the response data is null, the coroutine ends and the settings stored earlier
                // stay in place.
                setInitParams(Bff.getClient()
                    .newBuilder()
                    .setDoid(FixedValueFactory(null))
                    .build()
                    .retrofit(it)
                    .create(RcServer::class.java)
                    .init()
                    .data ?: return@launch
                )
            }
        }
    }

    fun initParams(): Captcha {
        // Reads XPref on every call; missing JSON, or JSON that fails to parse (the error is
        // logged), falls back to Captcha.DEFAULT.
        val captcha =
            XPref.getString("RISK_PARAMS", null)?.let {
                try {
                    getGson().fromJson<Captcha>(it, object : TypeToken<Captcha>() {}.type)
                } catch (e: Exception) {
                    RcLog.w(throwable = e)
                    null
                }
            }
        return captcha ?: Captcha.DEFAULT
    }

    internal fun setInitParams(value: Captcha) {
        RcLog.d("set initParams $value")
        initParams = value
        // Stored under RISK_PARAMS, the key initParams() reads.
        XPref.putString("RISK_PARAMS", getGson().toJson(value))
    }

    @JvmStatic
    inline fun <reified T> create(): T {
        // Reified wrapper so Kotlin callers can write create<Service>() instead of passing a
        // Class.
        return create(T::class.java)
    }

    private fun getClient(): BffClient {
        // A new client is built from the global one on every create call.
        val client = Bff.getClient().newBuilder()
        client.setEncryptPolicy(object : EncryptPolicyWrapper(client.encryptPolicy) {
            override fun encrypt(request: Request): Boolean {
                // Checked per request, so a clearText value later stored by setInitParams also
                // applies to services created earlier.
                if (initParams().clearText) {
                    //请求参数不加密
                    return false
                }
                return super.encrypt(request)
            }
        })
        return client.build()
    }


    @JvmStatic
    fun <T> create(clazz: Class<T>): T {
        // baseUrl must be set first; reading an unset lateinit property throws.
        return getClient().let { it.retrofit(baseUrl).create(clazz) }
    }

    @JvmStatic
    fun addHandleFactory(factory: RcHandler.Factory) {
        RcHandleUtil.addRcHandleFactory(factory)
    }

    @JvmStatic
    suspend fun handleRisk(response: String): Result<Map<String, Any?>>? {
        // Malformed JSON is logged and becomes null, so the requireNotNull below throws
        // IllegalArgumentException rather than returning null.
        val result = try {
            getGson().fromJson<Result<Map<String, Any?>>>(
                response,
                object : TypeToken<Result<Map<String, Any?>>>() {}.type
            )
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        requireNotNull(result) {"response must be struct of RiskResult, see for detail"}
        return RcHandleUtil.handleResponse(result)
    }

    /**
     * 添加一个监听器事件
     */
    fun addRiskEventListener(listener: RiskEventListener): RiskCtrl {
        // Set semantics keep one entry for equal listeners; returning this allows chained calls.
        riskEventListener.add(listener)
        return this
    }
}

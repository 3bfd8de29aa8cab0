/*
 * Builds and installs the global Bff HTTP client during SDK startup. onInit reads init parameters
 * from the InitService router params through Gson, or else from the "public" entry of
 * PSDKNetwork.sdk_list through fastjson. It then validates and applies the language and picks a
 * client id from the region_client resource. The client is given signing, shared headers and
 * request parameters, and its OkHttp client is wrapped to add LoginStateInterceptor. Finally the
 * channel is stored on the InitService as platId.
 */
package com.dalmeto.sdk.adapter.bff

import android.content.Context
import android.os.Build
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.BuildConfig
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper
import com.dalmeto.sdk.bff.typeFactory
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.JsonObject
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.i18n.I18n
import okhttp3.OkHttpClient

/**
 * Registered as PSDKNetwork, one of the tasks the PSDK task lists as a dependency.
 */
@Task(name = "PSDKNetwork")
internal class BffInitAdapterRouter : InitServiceRouter() {
    private val service: InitService

    init {
        service = getService()
    }

    override fun onInit(config: Map<String, Any>) {
        val initParam = if (service.routerParams.isNotEmpty()) {
            val json = getGson().toJson(service.routerParams)
            val params: SdkInitParamsCompat? = try {
                getGson().fromJson(json, object : TypeToken<SdkInitParamsCompat>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
            // A parse failure is logged above and then surfaces here as a NullPointerException.
            params!!
        } else {
            val network = config["PSDKNetwork"]
                ?: throw IllegalArgumentException("PSDKNetwork(object) not found")
            val sdkList = (network as JsonObject)["sdk_list"]
                ?: throw IllegalArgumentException("PSDKNetwork.sdk_list not found")
            // Elements that are not maps are skipped, and first throws NoSuchElementException when
            // no public entry exists.
            val publicSdk = (sdkList as List<*>).first {
                it is Map<*, *> && "public" == it["sdk_id"]
            } as JsonObject
            JSON.parseObject(JSON.toJSONString(publicSdk["extra"]), SdkInitParamsCompat::class.java)
        }

        // The language is checked before anything is built, so an unsupported type stops init
        // before Bff.init.
        if (!I18n.isLanguageTypeSupported(initParam.languageType)) {
            throw RuntimeException("languageType not support")
        }

        I18n.setLocal(
            application,
            I18n.getLocale(initParam.languageType),
        )
        // The resource may yield a String or a structured value; non-strings are reserialised so
        // Gson can parse them as an array.
        val regionJson = ResUtils.getStringConfig(context, "region_client").let {
            if (it is String) it else getGson().toJson(it)
        }
        val regionClients: Array<RegionClient>? = try {
            getGson().fromJson(regionJson, object : TypeToken<Array<RegionClient>>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        // An unparseable or missing region list leaves regionClient null, which makes the lookups
        // below fall back.
        val regionClient = regionClients?.find {
            it.region == initParam.region
        }
        // The matching region entry's clientId wins over initParam.clientId; for example, region
        // "sea" with entry clientId "c1" gives "c1".
        val clientId: String = regionClient?.clientId ?: initParam.clientId
            ?: throw IllegalArgumentException("clientId not found")
        // The region parameter is only non-null when a region_client entry matched.
        val region: String? = regionClient?.region
        // Language and channel are passed as property references through TypeFactory, while
        // adPlatId is read once here.
        val bff = BffClient.Builder()
            .setClientId(clientId)
            .setAesKey(initParam.aesKey)
            .setAppKey(initParam.appKey)
            .setAppId(initParam.appId)
            .setBaseUrl(initParam.server)
            .setSignType("hmac")
            .setLang(TypeFactory(XClientCompat::lang))
            .addRequestParameter("sdk_platform", "android")
            .addRequestParameter("os_platform", "2")
            .addRequestParameter("sdk_channel", TypeFactory(XClientCompat::channel))
            .addRequestParameter("region", region)
            .addRequestParameter("adplatid", XClientCompat.adPlatId)
            .addHeader(SDK_HEADERS).apply {
                // The builder's current factory is captured before being replaced, so the wrapper
                // delegates to it and only appends the interceptor.
                val factory: HttpClientFactory = okHttpClientFactory
                setOkHttpClientFactory(object : HttpClientFactoryWrapper(factory) {
                    override fun create(client: BffClient): OkHttpClient {
                        return super.create(client).newBuilder()
                            .addInterceptor(LoginStateInterceptor())
                            .build()
                    }
                })
            }
            .build()
        Bff.init(bff)
        // Recorded only after Bff.init, so any failure above leaves platId unset.
        service.putExtra("platId", XClientCompat.channel)
    }

    companion object {
        /**
         * Built lazily on first use, when the fixed values such as SDK version, OS level, app
         * version, brand and model are captured; channel and device id go through typeFactory.
         */
        private val SDK_HEADERS: Map<String, TypeFactory<*>> by lazy {
            mapOf<String, TypeFactory<*>>(
                "X-SDK-VERSION" to FixedValueFactory(BuildConfig.SDK_VERSION),
                "X-SDK-PLATFORM" to FixedValueFactory("android"),
                "X-SDK-CHANNEL" to typeFactory(XClientCompat::channel),
                "X-SDK-DEVICE-ID" to typeFactory { XClientCompat.deviceId },
                "X-SDK-OS-VERSION" to FixedValueFactory(Build.VERSION.SDK_INT),
                "X-SDK-APP-VERSION" to FixedValueFactory(versionName),
                "X-SDK-DEVICE-BRAND" to FixedValueFactory(Build.BRAND),
                "X-SDK-DEVICE-MODEL" to FixedValueFactory(Build.MODEL),
            )
        }
    }
}

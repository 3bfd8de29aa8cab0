/*
 * Holds the configuration for BFF HTTP calls. A cloneable Builder collects keys, base URL,
 * encryption policy, doid and language factories, and extra request parameters and headers kept as
 * TypeFactory values that are evaluated on demand. BffClient wraps one builder and passes itself
 * to the pluggable OkHttp and Retrofit factories, which read that configuration. newBuilder clones
 * the builder, so a derived client can change its maps without touching the original's.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.factories.DefaultHttpClientFactory
import com.dalmeto.sdk.bff.factories.DefaultRetrofitFactory
import com.dalmeto.sdk.bff.internal.DefaultEncryptPolicy
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * # call before usage
 * 1. [BffClient.Builder.setAesKey]
 * 2. [BffClient.Builder.setAppKey]
 * 3. [BffClient.Builder.setAppId]
 * 4. [BffClient.Builder.setClientId]
 * 5. [BffClient.Builder.setSignType]
 * 6. [BffClient.Builder.setBaseUrl]
 */
@Suppress("MemberVisibilityCanBePrivate")
class BffClient internal constructor(val builder: Builder) {

    /**
     * The clone copies the parameter and header maps but shares the factories, policy and other
     * references with this builder.
     */
    fun newBuilder() = builder.clone()

    /**
     * Each call asks the factory again; whether the result is reused depends on the factory.
     */
    fun httpClient(): OkHttpClient = builder.okHttpClientFactory.create(this)

    fun retrofit(baseUrl: String): Retrofit = builder.retrofitFactory.create(baseUrl, this)

    inline fun <reified T> create(baseUrl: String): T {
        return retrofit(baseUrl).create(T::class.java)
    }

    /**
     * to create Retrofit.Service with baseUrl configured in [BffClient.Builder.baseUrl]
     */
    inline fun <reified T> create(): T {
        // Delegates to the non-inline overload, which requires baseUrl to be set.
        return create(T::class.java)
    }

    fun <T> create(baseUrl: String, clazz: Class<T>): T {
        return retrofit(baseUrl).create(clazz)
    }

    fun <T> create(clazz: Class<T>): T {
        val baseUrl = requireNotNull(builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }
        return retrofit(baseUrl).create(clazz)
    }

    /**
     * Only code in this module can construct it. Every setter returns this for chaining, and the
     * fields are read-only from outside.
     */
    class Builder internal constructor() : Cloneable {

        var okHttpClientFactory: HttpClientFactory = DefaultHttpClientFactory()
            private set

        fun setOkHttpClientFactory(okHttpClientFactory: HttpClientFactory): Builder {
            this.okHttpClientFactory = okHttpClientFactory
            return this
        }

        var retrofitFactory: RetrofitFactory = DefaultRetrofitFactory()
            private set

        fun setRetrofitFactory(retrofitFactory: RetrofitFactory): Builder {
            this.retrofitFactory = retrofitFactory
            return this
        }

        /**
         * call this try to create Retrofit
         *
         * # 接入网站的根地址
         */
        var baseUrl: String? = null
            private set

        var aesKey: String? = null
            private set

        var appKey: String? = null
            private set

        var appId: String? = null
            private set

        var clientId: String? = null
            private set

        var signType: String? = null
            private set

        /**
         * # 加密解密算法
         */
        var encryptPolicy: EncryptPolicy = DefaultEncryptPolicy
            private set

        /**
         * Out-projected so that factories of String or String? both fit. setDoid(String?) wraps
         * even null, so a non-null factory can still yield null.
         */
        var doid: TypeFactory<out String?>? = null
            private set

        /** # 用户的语言版本 */
        var lang: TypeFactory<String>? = null
            private set

        /**
         * doid usage strategy
         */
        var doidUsage: DoidUsage? = null
            private set

        /**
         * This is a var so clone can swap in a copy. typeFactoryMap returns a snapshot that later
         * additions do not change.
         */
        private var _params: MutableMap<String, TypeFactory<*>> = mutableMapOf()

        val typeFactoryMap: Map<String, TypeFactory<*>> get() = _params.toMap()

        internal var `_headers`: MutableMap<String, TypeFactory<*>> = mutableMapOf()

        val headers get() = `_headers`.toMap()

        fun setBaseUrl(baseUrl: String?): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setAesKey(aesKey: String?): Builder {
            this.aesKey = aesKey
            return this
        }

        fun setAppKey(appKey: String?): Builder {
            this.appKey = appKey
            return this
        }

        fun setAppId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun setClientId(clientId: String?): Builder {
            this.clientId = clientId
            return this
        }

        fun setSignType(signType: String?): Builder {
            this.signType = signType
            return this
        }

        fun setDoid(doid: String?): Builder {
            this.doid = doid.toTypeFactory2()
            return this
        }

        fun setDoid(doid: TypeFactory<out String?>?): Builder {
            this.doid = doid
            return this
        }

        fun setLang(lang: String?): Builder {
            this.lang = lang?.toTypeFactory2()
            return this
        }

        fun setLang(lang: TypeFactory<String>?): Builder {
            this.lang = lang
            return this
        }

        fun setEncryptPolicy(encryptPolicy: EncryptPolicy): Builder {
            this.encryptPolicy = encryptPolicy
            return this
        }

        fun setDoidUsage(doidUsage: DoidUsage?): Builder {
            this.doidUsage = doidUsage
            return this
        }

        /**
         * A repeated name replaces the earlier factory, which is only evaluated when read.
         */
        fun <T> addRequestParameter(name: String, factoryProducer: TypeFactory<T>): Builder {
            _params[name] = factoryProducer

            return this
        }

        /**
         * 可以是常量或者 TypeFactory
         */
        fun <T> addRequestParameter(name: String, value: T): Builder {
            // When the argument's static type is a TypeFactory, the overload above is chosen
            // instead; otherwise the value is wrapped as a constant.
            addRequestParameter(name, FixedValueFactory(value))
            return this
        }

        fun addRequestParameter(parameters: Map<String, TypeFactory<*>>): Builder {
            _params.putAll(parameters)
            return this
        }

        /**
         * The factory is evaluated on each call, so the result is null both when the name is
         * absent and when the factory yields null.
         */
        fun getRequestParameter(name: String): Any? {
            return _params[name]?.create()
        }

        fun <T> addHeader(name: String, value: T): Builder {
            // Unlike addRequestParameter(name, value), toTypeFactory2 keeps a TypeFactory value as
            // a factory instead of wrapping it.
            _headers[name] = value.toTypeFactory2()
            return this
        }

        fun addHeader(headers: Map<String, TypeFactory<*>>): Builder {
            this._headers.putAll(headers)
            return this
        }

        fun getHeader(name: String): Any? {
            return _headers[name]?.create()
        }

        public override fun clone(): Builder {
            // super.clone is shallow, so both maps are replaced with copies; otherwise the two
            // builders would share and mutate the same maps.
            return (super.clone() as Builder).apply {
                _params = this@Builder._params.toMutableMap()
                _headers = this@Builder._headers.toMutableMap()
            }
        }

        /**
         * Builder.build
         */
        fun build(): BffClient = BffClient(this)
    }
}

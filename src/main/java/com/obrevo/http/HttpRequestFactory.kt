/*
 * Creates one instance of each HTTP request variant on first use and caches it. The variants
 * differ in timeouts and retry behaviour. Each getter checks its field for null, builds the
 * instance only then, and returns the same object on every later call. The init block runs once,
 * on first access to the object.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

object HttpRequestFactory {

    private val TAG = WLCGTAGUtils.buildHttpLogTAG("HttpFactory")

    private var m1SecConnectTimeoutHttpRequest: HttpRequestProtocol? = null
    private var mShortTimeoutHttpRequest: HttpRequestProtocol? = null
    private var mDefaultTimeoutHttpRequest: HttpRequestProtocol? = null
    private var mDefaultTimeoutHttpSyncRequest: SyncHttpRequest? = null
    private var mLongTimeoutHttpRequest: HttpRequestProtocol? = null
    /**
     * Held as the concrete builder-made type but returned as HttpRequestProtocol by its getter.
     */
    private var mWorkManagerHttpRequest: CustomizeHttpRequestImpl? = null

    var isDebugMode = false

    init {
        WLLog.d(TAG, "httpVersion=1.0.1")
    }

    fun get1SecTimeoutHttpRequest(): HttpRequestProtocol {
        if (m1SecConnectTimeoutHttpRequest == null) {
            m1SecConnectTimeoutHttpRequest = OneSecTimeoutHttpRequest()
        }
        return m1SecConnectTimeoutHttpRequest!!

    }

    fun getDefaultTimeoutHttpRequest(): HttpRequestProtocol {
        if (mDefaultTimeoutHttpRequest == null) {
            mDefaultTimeoutHttpRequest = DefaultTimeoutHttpRequest()
        }
        return mDefaultTimeoutHttpRequest!!

    }

    /**
     * This getter returns the SyncHttpRequest type instead of HttpRequestProtocol.
     */
    fun getDefaultTimeoutHttpSyncRequest(): SyncHttpRequest {
        if (mDefaultTimeoutHttpSyncRequest == null) {
            mDefaultTimeoutHttpSyncRequest = DefaultTimeoutHttpSyncRequest()
        }
        return mDefaultTimeoutHttpSyncRequest!!
    }

    fun getLongTimeoutHttpRequest(): HttpRequestProtocol {
        if (mLongTimeoutHttpRequest == null) {
            mLongTimeoutHttpRequest = LongTimeoutHttpRequest()
        }
        return mLongTimeoutHttpRequest!!

    }

    fun getShortTimeoutHttpRequest(): HttpRequestProtocol {
        if (mShortTimeoutHttpRequest == null) {
            mShortTimeoutHttpRequest = ShortTimeoutHttpRequest()
        }
        return mShortTimeoutHttpRequest!!
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * On its first call this builds an instance with retry on connection failure turned off and
     * the tag "WorkManagerHttpRequest". Later calls reuse that same configuration.
     */
    fun getWorkManagerHttpRequest(): HttpRequestProtocol {
        if (mWorkManagerHttpRequest == null) {
            mWorkManagerHttpRequest = CustomizeHttpRequestImpl.Builder()
                .retryOnConnectionFailure(false)
                .setTag("WorkManagerHttpRequest")
                .create()
        }
        return mWorkManagerHttpRequest!!
    }


}

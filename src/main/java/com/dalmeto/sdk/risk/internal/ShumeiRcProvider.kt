/*
 * Detects an optional anti-fraud SDK by class lookup and reads its device id by reflection.
 */
package com.dalmeto.sdk.risk.internal

/**
 * Box id of the Shumei anti-fraud SDK, reached by reflection: without the SDK in the app it is not
 * integrated and gives no id.
 */
object ShumeiRcProvider {

    private const val SDK = "com.ishumei.smantifraud.SmAntiFraud"

    /**
     * Class.forName runs only once; the answer is cached for the life of the process.
     */
    val integrate: Boolean by lazy { runCatching { Class.forName(SDK) }.isSuccess }

    val deviceId: String?
        get() = if (!integrate) null else runCatching {
            // A static call, so invoke gets null as its target; any failure, including a result
            // that is not a String, ends as null.
            Class.forName(SDK).getMethod("getDeviceId").invoke(null) as String?
        }.getOrNull()

    /**
     * The SDK is created by the host app with its organization settings; here only its presence is
     * checked, so a later [deviceId] read is cheap.
     */
    fun init() {
        integrate
    }
}

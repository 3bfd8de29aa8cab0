/*
 * Initializes an identifier SDK that is loaded by reflection. It first installs a certificate
 * through InitCert, and then calls InitSdk. It prefers the six-argument InitSdk overload, which
 * chooses which IDs to request from the bits of Oaid.type, and falls back to the three-argument
 * overload when that one is absent. certInitSuccess is the only state kept between calls. A
 * missing reader, a thrown error or a false certificate result returns an error code before
 * InitSdk is reached.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.OaidLog

@Suppress("DEPRECATION")
internal object IntegrationV2000 : Integration {

	/**
	 * Set only from InitCert's result, so a throw leaves it false and a false result keeps it
	 * false, and either way the next onInitSdk tries the certificate again.
	 */
	private var certInitSuccess = false

	@Deprecated("请认真校对oaid接入文档, 确定需要调用该方法")
	override fun onApplicationCreate(context: Context) {
		super.onApplicationCreate(context)
	}

	override fun onInitSdk(context: Context, debug: Boolean, identifierListener: IdentifierListener): Int {
		val className = "com.bun.miitmdid.core.MdidSdkHelper"
		// Class.forName throws when the SDK class is absent, and nothing here catches that.
		val classContainsMethods = Class.forName(className)

		// 证书只允许初始化一次
		if (!certInitSuccess) {
			// MdidSdkHelper.InitCert(Context, String): boolean
			val method = classContainsMethods.getDeclaredMethod(
				"InitCert", Context::class.java, String::class.java
			)

			// Returning here leaves certInitSuccess unchanged, so a reader set later still gets a
			// certificate attempt.
			val certReader = Oaid.certReader ?: return ErrorCode.ERROR_CERT_READER.code
			OaidLog.i("certReader:$certReader")
			try {
				// InitCert is static, hence the null receiver.
				certInitSuccess = method(null, context, certReader.read(context)) as Boolean
			} catch (t: Throwable) {
				OaidLog.d(t = t)
				return ErrorCode.ERROR_CERT_FAIL.code
			}
		}

		if (!certInitSuccess) {
			OaidLog.d("InitCert return false")
			return ErrorCode.ERROR_CERT_FAIL.code
		}

		val clsIdListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
		val idListener = Util.proxyListener(identifierListener, clsIdListener)
		try {
			// MdidSdkHelper.InitSdk(Context, boolean, boolean, boolean, boolean, IIdentifierListener): int
			val paramsTypes = arrayOf(
				Context::class.java,
				Boolean::class.java,
				Boolean::class.javaPrimitiveType,
				Boolean::class.javaPrimitiveType,
				Boolean::class.javaPrimitiveType,
				clsIdListener
			)
			val method = classContainsMethods.getDeclaredMethod("InitSdk", *paramsTypes)

			// Oaid.type is a bit mask, for example type 5 requests OAID and AAID but not VAID.
			val isRequestOAID = Oaid.type and 1 != 0
			val isRequestVAID = Oaid.type and 2 != 0
			val isRequestAAID = Oaid.type and 4 != 0
			OaidLog.i("OAID=$isRequestOAID, VAID=$isRequestVAID, AAID=$isRequestAAID")
			return method(null,
				context,
				debug,
				isRequestOAID,
				isRequestVAID,
				isRequestAAID,
				idListener) as Int
		} catch (e: NoSuchMethodException) {
			// Only a missing six-argument overload falls through, while errors raised by the call
			// itself propagate.
			OaidLog.d(e.message)
		}
		// MdidSdkHelper.InitSdk(Context, boolean, IIdentifierListener): int
		val paramsTypes = arrayOf(Context::class.java, Boolean::class.java, clsIdListener)
		val method = classContainsMethods.getDeclaredMethod("InitSdk", *paramsTypes)
		// This overload takes no ID selection, so Oaid.type has no effect here.
		return method(null, context, debug, idListener) as Int
	}
}

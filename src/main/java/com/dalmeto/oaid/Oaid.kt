package com.dalmeto.oaid

import android.content.Context

import com.dalmeto.oaid.impl.DefaultIntegrationFactory
import com.dalmeto.oaid.impl.DefaultVersionStrategy
import com.dalmeto.oaid.internal.PermissionCompatIdentifierListener

/**
 * oaid入口
 *
 * 例子:
 * ```kotlin
 * class App: Application {
 *      override fun onCreate() {
 *          Oaid.debuggable = BuildConfig.DEBUG
 *          Oaid.certReader = {
 *              resources.assets.open("certificate.pem")
 *          }
 *          Oaid.onCreate(context)
 *      }
 * }
 *
 * // class MainActivity: Activity
 * fun Activity.submitOaid() {
 *      Oaid.init(this) { isSupport, supplier ->
 *          supplier.supply { oaid, vaid, aaid ->
 *              submit(oaid, vaid, aaid)
 *          }
 *      }
 * }
 * ```
 */
object Oaid {
    /**
     * 获取OAID
     */
    const val TYPE_OAID = 0x1

    /**
     * 获取VAID
     */
    const val TYPE_VAID = 0x2

    /**
     * 获取AAID
     */
    const val TYPE_AAID = 0x4

    /**
     * OAID, VAID, AAID都获取
     */
    const val TYPE_ALL = TYPE_OAID or TYPE_VAID or TYPE_AAID

    /**
     * 是否debug模式
     *
     * 默认: false
     */
    @JvmStatic
    var debuggable = false

    /**
     * 证书提供者
     */
    @JvmStatic
    var certReader: CertReader? = null

    /**
     * 对oaid接入版本的判断实现
     *
     * 默认: [DefaultVersionStrategy]
     */
    @JvmStatic
    var versionMatchStrategy: VersionStrategy = DefaultVersionStrategy()

    /**
     * oaid接入逻辑工厂实现
     *
     * 默认: [DefaultIntegrationFactory]
     */
    @JvmStatic
    var integrationFactory: Integration.Factory = DefaultIntegrationFactory()

    /**
     * 获取类型, 使用方法[TYPE_OAID] or [TYPE_VAID] or [TYPE_AAID]
     *
     * 例子:
     * - 只获取OAID, VAID: `Oaid.type = TYPE_OAID or TYPE_VAID`
     * - 获取全部: `Oaid.type = TYPE_ALL`
     *
     * 默认: [TYPE_OAID]
     */
    @JvmStatic
    var type: Int = TYPE_OAID

    /**
     * oaid sdk版本
     */
    @JvmStatic
    val version by lazy(VersionUtil::version)

    /**
     * 是否要设置证书
     */
    @JvmStatic
    val needCert by lazy { VersionUtil.needCert() && hasEnv }

    /**
     * 是否有oaid开发环境
     */
    @JvmStatic
    val hasEnv by lazy { VersionUtil.hasEnv() }
    /**
     * [OaidLog] 打印类
     */
    @JvmStatic
    var logger: ILogger
        get() = OaidLog.logger
        set(value) {
            // Writes the shared OaidLog logger, so the change affects every OaidLog call.
            OaidLog.logger = value
        }

    /**
     * 初始化oaid sdk
     *
     * @param context app上下文
     * @param listener 监听器
     * @return 错误码
     */
    @JvmStatic
    @Throws(OaidException::class)
    fun init(context: Context, listener: IdentifierListener): Int {
        return try {
            // The first access runs the lazy version lookup. Later calls reuse the cached value.
            val version = version
            val integration = integrationFactory.create(version)
            OaidLog.i("oaid version: $version, integration=$integration")
            val code = integration.onInitSdk(
                context, debuggable,
                PermissionCompatIdentifierListener(context, listener)
            )
            val errorCode = ErrorCode.of(code)
            // On any non-success code, the listener is answered at once with the default supplier,
            // so callers still get onSupport when init fails. On success the callback is left to
            // the integration.
            if (errorCode != ErrorCode.INIT_OK_SYNC && errorCode != ErrorCode.INIT_OK_ASYNC) {
                listener.onSupport(IdSupplier.Default.isSupported, IdSupplier.Default)
            }
            OaidLog.i("init return: $errorCode")
            // Returns the raw code rather than the mapped ErrorCode, so values not in the enum are
            // kept.
            code
        } catch (e: Throwable) {
            // Every throwable, including one thrown from listener.onSupport, is rethrown wrapped
            // in OaidException.
            throw OaidException(e)
        }
    }

    /**
     * 同[init]
     */
    @JvmStatic
    @Throws(OaidException::class)
    fun initMsa(context: Context, listener: IdentifierListener): Int {
        return init(context, listener)
    }

    /**
     * 不做任何处理, 始终返回0
     */
    @JvmStatic
    @Throws(OaidException::class)
    fun initDevice(context: Context, listener: IdentifierListener): Int {
        // The arguments are ignored.
        return 0
    }

    @JvmStatic
    @Deprecated(
        message = "请认真校对oaid接入文档, 确定需要调用该方法"
    )
    fun onCreate(context: Context) {
        try {
            // Each call asks the factory for a new integration, separate from the one made in
            // init.
            integrationFactory.create(version)
                .onApplicationCreate(context)
        } catch (e: Throwable) {
            throw OaidException(e)
        }
    }
}

/*
 * Maps integer result codes from oaid SDK initialization to named constants with Chinese messages.
 * Only INIT_OK_SYNC and INIT_OK_ASYNC count as success. of() resolves a raw code by a linear
 * search over the constants and falls back to ERROR_UNKNOWN.
 */
package com.dalmeto.oaid

/**
 * 错误码
 * @param code 错误ID
 * @param message 中文描述
 */
enum class ErrorCode(
    val code: Int,
    val message: String
) {
    /**
     * 调用成功,获取接口是同步的
     */
    INIT_OK_SYNC(1008610, "调用成功,获取接口是同步的"),

    /**
     * 调用成功,获取接口是异步的
     */
    INIT_OK_ASYNC(1008614, "调用成功,获取接口是异步的"),

    /**
     * 证书未初始化或证书无效
     */
    INIT_ERROR_CERT_ERROR(1008616, "证书未初始化或证书无效"),

    /**
     * 不支持的厂商
     */
    INIT_ERROR_MANUFACTURER_NOSUPPORT(1008611, "不支持的厂商"),

    /**
     * 不支持的设备
     */
    INIT_ERROR_DEVICE_NOSUPPORT(1008612, "不支持的设备"),

    /**
     * 加载配置文件出错
     */
    INIT_ERROR_LOAD_CONFIGFILE(1008613, "加载配置文件出错"),

    /**
     * sdk调用出错
     */
    INIT_ERROR_SDK_CALL_ERROR(1008615, "sdk调用出错"),

    /**
     * 初始化证书失败
     */
    ERROR_CERT_FAIL(-1000, "初始化证书失败"),

    /**
     * 未设置[Oaid.certReader]
     */
    ERROR_CERT_READER(-1001, "未设置[Oaid.certReader]"),

    /**
     * 没有集成oaid sdk或版本不支持
     */
    ERROR_UNKNOWN_SDK(-1002, "没有集成oaid sdk或版本不支持"),

    /**
     * MdidSdkHelper#InitSdk返回值拆箱NPE
     */
    ERROR_UNBOXING(-1003, "MdidSdkHelper#InitSdk返回值拆箱NPE"),

    /**
     * 未知错误
     */
    ERROR_UNKNOWN(-9999, "未知错误");

    /**
     * 是否成功
     */
    fun isSuccess(): Boolean = Companion.isSuccess(code)

    /**
     * Example: INIT_OK_SYNC prints as its name followed by (code=1008610, message=…).
     */
    override fun toString(): String {
        return "${super.toString()}(code=$code, message=$message)"
    }

    companion object {
        /**
         * 错误码是否成功
         */
        @JvmStatic
        fun isSuccess(code: Int): Boolean {
            // Compares raw integers, so codes with no matching constant are also accepted and
            // simply return false.
            return code == INIT_OK_SYNC.code || code == INIT_OK_ASYNC.code
        }

        /**
         * 根据[code]找到[ErrorCode]
         * 没有找到返回[ERROR_UNKNOWN]
         */
        @JvmStatic
        fun of(code: Int): ErrorCode {
            // An unmatched code such as 0 returns ERROR_UNKNOWN (-9999), never null.
            return values().find { it.code == code } ?: ERROR_UNKNOWN
        }
    }
}

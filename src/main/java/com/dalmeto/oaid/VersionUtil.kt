/*
 * Probes the helper class by reflection; any failure, including a missing class, yields an empty
 * version or false instead of throwing.
 */
package com.dalmeto.oaid

/**
 * 通过反射读取msa oaid sdk的信息
 */
object VersionUtil {

    private const val HELPER = "com.bun.miitmdid.core.MdidSdkHelper"

    /**
     * sdk版本, 如"2.0.25"(SDK_VERSION_CODE 20025); 没有sdk时为""
     */
    fun version(): String {
        return try {
            // The code is split into three decimal parts, e.g. 10029 gives 10029/10000 = 1,
            // 10029/100%100 = 0 and 10029%100 = 29, so "1.0.29".
            val code = Class.forName(HELPER).getField("SDK_VERSION_CODE").getInt(null)
            "${code / 10000}.${code / 100 % 100}.${code % 100}"
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * 1.0.29起需要先InitCert
     */
    fun needCert(): Boolean = Oaid.versionMatchStrategy.atLeast(Oaid.version, "1.0.29")

    /**
     * Only checks that the class loads; no version is read.
     */
    fun hasEnv(): Boolean {
        return try {
            Class.forName(HELPER)
            true
        } catch (t: Throwable) {
            false
        }
    }
}

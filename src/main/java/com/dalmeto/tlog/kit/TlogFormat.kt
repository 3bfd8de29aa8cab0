/*
 * Report formats; value is the string that TlogParams.format carries.
 */
package com.dalmeto.tlog.kit

/**
 * tlog上报格式
 */
enum class TlogFormat(val value: String) {
    CSV("csv")
}

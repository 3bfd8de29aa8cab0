/*
 * Report target apps; value is the string that TlogParams.app carries.
 */
package com.dalmeto.tlog.kit

/**
 * tlog上报的应用
 */
enum class TlogApp(val value: String) {
    QOS("qos")
}

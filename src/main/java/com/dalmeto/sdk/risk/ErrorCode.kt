/*
 * Enum whose constants carry, through value, the int they stand for in results.
 */
package com.dalmeto.sdk.risk

/**
 * Codes of the risk checks' own outcomes; CHECK_CANCEL is a check the user closed.
 */
enum class ErrorCode(val value: Int) {
    CHECK_CANCEL(-2),
}

/*
 * Read-write view of the dialog's texts, focus and safePhone flag, which dispatcher events receive
 * and may change; accountFragment is read-only.
 */
package com.dalmeto.sdk.risk

/**
 * The state of the SMS verify dialog as its events see it.
 */
interface MessageScope {
    var safePhone: Boolean
    var accountText: String
    var accountFocus: Boolean
    var codeText: String
    var codeFocus: Boolean
    var getCodeText: String
    val accountFragment: List<String>
}

/*
 * Plain data holder; DEFAULT is an instance with every field at its default: no id, clearText
 * false and no prompt text.
 */
package com.dalmeto.sdk.risk

/**
 * Settings the risk server gives at init: the Geetest captcha id, whether requests may go out
 * unencrypted, and the text of the "give up the check?" prompt.
 */
data class Captcha(
    var captcha_id: String? = null,
    var clearText: Boolean = false,
    var closeMsg: String? = null,
) {
    companion object {
        @JvmField
        val DEFAULT = Captcha()
    }
}

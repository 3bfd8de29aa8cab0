/*
 * Event hooks for the risk dialogs. Every method has an empty default body, so an implementation
 * overrides only the events it needs, and a call on one that overrides none does nothing. Message
 * events also receive the MessageScope so they can read or change the dialog.
 */
package com.dalmeto.sdk.risk

/**
 * What happens on the risk dialogs while a check runs; every event is optional.
 */
interface RiskEventDispatcher {
    fun onGt4Success(index: Boolean, response: String) {}
    fun onGt4Fail(response: String) {}
    fun onGt4WebViewShow() {}
    fun onMessageStart() {}
    fun onMessageEnd() {}
    fun onMessageAccountFocus(scope: MessageScope) {}
    fun onMessageCodeFocus(scope: MessageScope) {}
    fun onMessageCloseClick(scope: MessageScope) {}
    fun onMessageSendCodeClick(scope: MessageScope) {}
    fun onSecondVerifyStart() {}
    fun onSecondVerifyEnd() {}
    fun onSecondVerifyRetryClick() {}
    fun onSecondVerifyExitClick() {}
    fun onDenyStart() {}
    fun onDenyEnd() {}
    fun onDenyCloseClick() {}
}

/**
 * Lets a handler carry the dispatcher it reports to; DenyHandler fills it with the same nullable
 * property as RcHandler.
 */
interface RiskEventDispatcherHolder {
    var dispatcher: RiskEventDispatcher?
}

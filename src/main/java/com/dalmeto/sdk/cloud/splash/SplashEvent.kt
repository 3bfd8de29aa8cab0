/*
 * Sealed interface, so a when over SplashEvent can cover every case without an else branch.
 */
package com.dalmeto.sdk.cloud.splash

sealed interface SplashEvent {
    data class Loading(val show: Boolean): SplashEvent
    data class Protocol(val obj: PrivacyProtocol?): SplashEvent{
        /**
         * Read once at construction; all three are null when obj is null, and they are left out of
         * equals and hashCode.
         */
        val title: String? = obj?.getTitle()
        val content: String? = obj?.getContent()
        val agreeText: String? = obj?.getLinks()
    }
    data object InitSuccess: SplashEvent
    data class InitFail(val info: String?, val retry: suspend () -> Unit): SplashEvent
    data class RetryError(val block: () -> Unit): SplashEvent {
        /**
         * Calling the event itself runs block.
         */
        operator fun invoke() = block()
    }
}

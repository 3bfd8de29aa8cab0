package com.dalmeto.sdk.bff.annotations

/**
 * The request goes out with its parameters in clear text instead of an encrypted "data".
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ClearText

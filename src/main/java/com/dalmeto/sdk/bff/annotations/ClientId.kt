package com.dalmeto.sdk.bff.annotations

/**
 * Adds the client's value as a request parameter called [name].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ClientId(val name: String)

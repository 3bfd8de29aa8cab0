package com.dalmeto.sdk.bff.annotations

/**
 * The doid use of this request is not told to the client's DoidUsage.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class DoidNoReport

package com.dalmeto.sdk.bff.annotations

/**
 * Kept at runtime so reflection can find it on functions and classes.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class DoidSafe

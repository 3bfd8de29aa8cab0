package com.dalmeto.sdk.core.annotation

/**
 * Names an init task and the tasks that must run before it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Task(
    val name: String,
    val depends: Array<String> = [],
)

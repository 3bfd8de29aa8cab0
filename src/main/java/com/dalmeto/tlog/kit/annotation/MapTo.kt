package com.dalmeto.tlog.kit.annotation

/**
 * 上报时用[field]作为属性的key
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class MapTo(val field: String)

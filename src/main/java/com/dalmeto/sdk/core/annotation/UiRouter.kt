/*
 * Annotation carrying a debounce in milliseconds; its companion builds instances from parsed line
 * params.
 */
package com.dalmeto.sdk.core.annotation

/**
 * A route that opens UI: requests within [debounce] ms of the last one are dropped.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class UiRouter(val debounce: Long) {
    companion object {
        /**
         * Built from the params of an `@UiRouter({"debounce":1000})` line; null without a debounce.
         */
        fun of(params: Map<String, Any?>): UiRouter? {
            // Any Number is accepted: 1000.0 from a JSON parser becomes 1000, and a missing or
            // non-numeric value gives null.
            val debounce = params["debounce"] as? Number ?: return null
            return UiRouter(debounce.toLong())
        }
    }
}

/*
 * Holds one key/value pair, both non-null strings.
 */
package com.obrevo.http

data class HttpParams(
    val key: String,
    val value: String,
)

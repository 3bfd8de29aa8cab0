/*
 * Holds a widget's enabled flag and optional data map, and defaults to disabled with no data.
 */
package com.dalmeto.sdk.cloud.export

data class WidgetInfo(
    val enable: Boolean = false,
    val data: Map<String,Any?>? = null
)

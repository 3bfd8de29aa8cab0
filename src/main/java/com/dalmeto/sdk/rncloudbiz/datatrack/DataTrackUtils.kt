/*
 * Maps tracking event names to a bundle name; all four listed events map to "mall".
 */
package com.dalmeto.sdk.rncloudbiz.datatrack

val MAP_EVENT_TO_BUNDLE = mapOf(
    "choseproductevent" to "mall",
    "startpay" to "mall",
    "payresult" to "mall",
    "showshopevent" to "mall"
)

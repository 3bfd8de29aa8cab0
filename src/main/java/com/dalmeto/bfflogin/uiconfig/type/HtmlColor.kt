package com.dalmeto.bfflogin.uiconfig.type

/**
 * A color as configured ("#RRGGBB") and its ARGB value.
 */
open class HtmlColor(open val string: String, open val value: Int)

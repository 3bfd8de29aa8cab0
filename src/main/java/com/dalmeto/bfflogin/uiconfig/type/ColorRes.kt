/*
 * Wraps a colour resource id, resolving its colour value once at construction through the shared
 * context.
 */
package com.dalmeto.bfflogin.uiconfig.type

import com.dalmeto.sdk.util.context

class ColorRes(val id: Int) : HtmlColor("", id) {
    override val value = context.getColor(id)
}

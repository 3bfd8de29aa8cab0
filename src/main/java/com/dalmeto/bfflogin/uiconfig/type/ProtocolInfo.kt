/*
 * A protocol link with its name and URL; either may be null.
 */
package com.dalmeto.bfflogin.uiconfig.type

data class ProtocolInfo(val name: String?, val url: String?)

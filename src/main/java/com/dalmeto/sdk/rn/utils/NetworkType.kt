/*
 * Classifies the transport type of the active connection.
 */
package com.dalmeto.sdk.rn.utils

enum class NetworkType {
    WIFI, MOBILE, ETHERNET, NONE, OTHER
}

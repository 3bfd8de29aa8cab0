package com.dalmeto.sdk.adapter.bff.internal

/**
 * The long-connection receipt: the channels to subscribe and the token ("recepit", as the server
 * spells it) to subscribe with.
 */
class Receipt(
    val channels: List<String>?,
    val recepit: String?,
)

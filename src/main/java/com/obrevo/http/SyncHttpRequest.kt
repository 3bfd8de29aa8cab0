package com.obrevo.http

/**
 * A request kind whose client is meant for blocking calls.
 */
abstract class SyncHttpRequest : BaseHttpRequest()

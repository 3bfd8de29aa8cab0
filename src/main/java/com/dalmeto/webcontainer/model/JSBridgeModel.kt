/*
 * The defaults stand for any keys the parsed call lacks, and args may stay null.
 */
package com.dalmeto.webcontainer.model

import com.google.gson.JsonElement

/**
 * One call from the page: androidBridge.handle('{"method","handleId","args"}').
 */
class JSBridgeModel {
    var method: String = ""
    var handleId: String = ""
    var args: JsonElement? = null
}

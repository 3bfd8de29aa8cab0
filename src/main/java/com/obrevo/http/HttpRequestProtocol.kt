/*
 * Four POST variants: the body as JSON or as form fields, each with or without headers. Header
 * values may be null, and BaseHttpRequest leaves those out.
 */
package com.obrevo.http

interface HttpRequestProtocol {
    fun postJson(url: String, params: Map<String, String>, callback: ResponseSuccessFulCallback)
    fun postParams(url: String, params: Map<String, String>, callback: ResponseSuccessFulCallback)
    fun postJsonWithHeaders(url: String, params: Map<String, String>, headers: Map<String, String?>, callback: ResponseSuccessFulCallback)
    fun postParamsWithHeaders(url: String, params: Map<String, String>, headers: Map<String, String?>, callback: ResponseSuccessFulCallback)
}

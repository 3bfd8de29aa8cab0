/*
 * Routes router results to one string callback: implementers supply only the string form, and the
 * BaseResult and Result overloads serialize their argument first and forward it.
 */
package com.dalmeto.sdk.router.compat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.gson.json

interface RouterAdapter {

    fun routerCallback(router: String, content: String)

    fun routerCallback(router: String, result: BaseResult) {
        val json = JSON.toJSONString(result)
        routerCallback(router, json)
    }

    fun routerCallback(router: String, result: Result<Any>) {
        val json = result.json
        routerCallback(router, json)
    }
}

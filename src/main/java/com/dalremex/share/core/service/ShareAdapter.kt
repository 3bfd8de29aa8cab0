/*
 * Turns one share result string into a RouterResponse and hands it to XSdk.pushGame, making one
 * push per call.
 */
package com.dalremex.share.core.service

import com.alibaba.fastjson.JSON
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.router.compat.RouterAdapter

/**
 * Delivers share results to the game through XSdk: the share router answers its requests later,
 * so each result is pushed under its route. {"ret":0,"msg":"ok","shareId":1} gives ret 0, msg "ok"
 * and data {shareId=1}.
 */
class ShareAdapter : RouterAdapter {

    override fun routerCallback(router: String, content: String) {
        // A null parse result becomes an empty object, which gives ret -1 and msg null.
        val obj = JSON.parseObject(content) ?: com.alibaba.fastjson.JSONObject()
        // ret and msg are removed so that data carries only the remaining keys; a ret that is not
        // an Int, such as 1.5 or a quoted "0", also gives -1.
        val ret = obj.remove("ret") as? Int ?: -1
        val msg = obj.remove("msg") as? String
        // A new request that names only the route, because no request is passed in.
        val request = RouterRequest.Builder().api(router).build()
        XSdk.pushGame(RouterResponse.Builder().ret(ret).msg(msg).data(obj).request(request).build())
    }
}

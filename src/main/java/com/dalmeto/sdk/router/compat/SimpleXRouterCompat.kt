/*
 * Routes both callback forms, text or BaseResult, to whichever adapter was attached last.
 */
package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * Sends callbacks to the attached adapter; until attach is called that is the PSDK adapter.
 */
class SimpleXRouterCompat @JvmOverloads constructor(
    @Volatile private var adapter: RouterAdapter = RouterAdapterImplPSDK()
) : XRouterCompat {

    override fun attach(adapter: RouterAdapter) {
        this.adapter = adapter
    }

    override fun callback(router: String, content: String) {
        adapter.routerCallback(router, content)
    }

    override fun callback(router: String, result: BaseResult) {
        adapter.routerCallback(router, result)
    }
}

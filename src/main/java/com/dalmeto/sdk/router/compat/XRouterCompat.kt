/*
 * Router contract: attach a RouterAdapter, then receive per-route callbacks as a string or
 * BaseResult.
 */
package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

interface XRouterCompat {

    fun attach(adapter: RouterAdapter)

    fun callback(router: String,content: String)

    fun callback(router: String,result: BaseResult)

    companion object {

        @JvmOverloads
        fun newInstance(adapter: RouterAdapter? = null): XRouterCompat {
            // A null adapter selects SimpleXRouterCompat's no-argument constructor. @JvmOverloads
            // also gives Java callers a no-argument newInstance().
            return adapter?.let { SimpleXRouterCompat(it) } ?: SimpleXRouterCompat()
        }
    }
}

/*
 * Picks a handler for a result code and runs it: registered factories are asked in turn, the first
 * non-null handler wins, and DefaultRcHandleFactory is used otherwise. handleResponse runs that
 * handler inside a supervisorScope with a RiskEventProxyImpl set as its dispatcher, bracketing
 * handle with start and end callbacks, and returns null when no handler exists.
 */
package com.dalmeto.sdk.risk.util

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.DefaultRcHandleFactory
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventProxyImpl
import kotlinx.coroutines.supervisorScope
import okhttp3.Response

object RcHandleUtil {

    /**
     * A LinkedHashSet, so factories are tried in insertion order and adding the same one again has
     * no effect.
     */
    private val factories = mutableSetOf<RcHandler.Factory>()
    /**  添加处理器工厂   */
    @JvmStatic
    fun addRcHandleFactory(factory: RcHandler.Factory) {
        factories.add(factory)
    }

    @JvmStatic
    internal suspend fun handleResponse(result: Result<Map<String, Any?>>, response: Response? = null): Result<Map<String, Any?>>? = supervisorScope {
        result.run {
            getHandler(code)?.run {
                RiskEventProxyImpl(scope = this@supervisorScope).let { proxy ->
                    dispatcher = proxy
                    proxy.onHandleStart(response, result)
                    val done = handle(result)
                    proxy.onHandleEnd(done)
                    done
                }
            }
        }
    }
    @JvmStatic
    fun getHandler(code: Int): RcHandler? {
        for (factory in factories) {
            factory.create(code)?.run {
                return this
            }
        }
        return DefaultRcHandleFactory.create(code)
    }
}

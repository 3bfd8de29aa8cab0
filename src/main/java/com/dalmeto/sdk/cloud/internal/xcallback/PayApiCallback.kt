package com.dalmeto.sdk.cloud.internal.xcallback

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.OrderInfo
import com.dalmeto.sdk.cloud.util.success
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

object PayApiCallback: SimpleRouter() {

    override fun postAccept(response: RouterResponse) {
        if (!response.success) {
            return
        }
        when (response.request().api) {
            "papersdk://api/pay/buy" -> {
                // 只处理云游戏发起的支付订单
                if (response.request().params["payFrom"] != "cloudgame") {
                    return
                }

                val dataMap = response.dataMap
                val orderId: String? = if (dataMap != null) {
                    // The key is split by splitPath and spread as varargs into evaluatePath; a
                    // null result means no order id and ends the call at the check below.
                    val value = dataMap.evaluatePath(*splitPath("orderId").toTypedArray())
                    if (value != null) {
                        val token = object : TypeToken<String>() {}
                        // String is not generic, so rawType equals type and convert runs only when
                        // the value is some other type, such as a number.
                        if (value !is String || token.rawType != token.type) {
                            value.convert(token.type) as String?
                        } else {
                            value
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (orderId == null) {
                    return
                }

                val params = response.request().params
                val productName: String? = if (params != null) {
                    val value = params.evaluatePath(*splitPath("productName").toTypedArray())
                    if (value != null) {
                        val token = object : TypeToken<String>() {}
                        if (value !is String || token.rawType != token.type) {
                            value.convert(token.type) as String?
                        } else {
                            value
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (productName == null) {
                    return
                }

                // The request's productId key supplies the goods id, which is the third OrderInfo
                // argument.
                val goodsId: String? = if (params != null) {
                    val value = params.evaluatePath(*splitPath("productId").toTypedArray())
                    if (value != null) {
                        val token = object : TypeToken<String>() {}
                        if (value !is String || token.rawType != token.type) {
                            value.convert(token.type) as String?
                        } else {
                            value
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (goodsId == null) {
                    return
                }

                val info = OrderInfo(orderId, productName, goodsId)
                GameFlow.enqueueTradeOrder(info)
            }
        }
    }

}

package com.dalmeto.sdk.cloud.flow

/**
 * 配送成功时的信息
 */
data class DeliverySuccess(
    val orderId: String,
    val productName: String = "",
)

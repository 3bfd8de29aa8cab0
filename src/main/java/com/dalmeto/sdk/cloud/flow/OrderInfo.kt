/*
 * Identifies an order by its id plus the product's name and id.
 */
package com.dalmeto.sdk.cloud.flow

data class OrderInfo(
    val orderId: String,
    val productName: String,
    val productId: String,
)

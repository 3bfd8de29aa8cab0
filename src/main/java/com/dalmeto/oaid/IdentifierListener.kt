/*
 * Receives the support flag together with a supplier; as a fun interface it takes a lambda.
 */
package com.dalmeto.oaid

/**
 * oaid获取结果回调
 */
fun interface IdentifierListener {
    fun onSupport(isSupport: Boolean, supplier: IdSupplier)
}

/*
 * Decorator that calls the wrapped listener and logs, with the host package name, anything it
 * throws.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.OaidLog

/**
 * 转发msa的回调; 回调中的异常只记录, 不抛回msa的线程
 */
internal class PermissionCompatIdentifierListener(
    private val context: Context,
    private val listener: IdentifierListener
) : IdentifierListener {
    override fun onSupport(isSupport: Boolean, supplier: IdSupplier) {
        try {
            listener.onSupport(isSupport, supplier)
        } catch (t: Throwable) {
            OaidLog.d("onSupport error, package=${context.packageName}", t)
        }
    }
}

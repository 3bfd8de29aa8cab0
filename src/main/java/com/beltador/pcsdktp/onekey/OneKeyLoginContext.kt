/*
 * Wraps a context whose getApplicationContext returns a wrapper around that same context instead
 * of the real application. newInstance passes the context through adapt first.
 */
package com.beltador.pcsdktp.onekey

import android.content.Context
import android.content.ContextWrapper

import com.beltador.pcsdktp.utils.adapt
import com.dalmeto.sdk.util.topActivity

class OneKeyLoginContext private constructor(
    context: Context,
    private val application: Context = ContextWrapper(context)
) : ContextWrapper(context) {

    override fun getApplicationContext() = application

    /**
     * With no argument, the top activity is used, and the call throws if there is none.
     */
    companion object {
        /**
         * 默认使用当前顶层 Activity 作为 context
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(context: Context = topActivity!!): Context =
            OneKeyLoginContext(context.adapt())
    }
}

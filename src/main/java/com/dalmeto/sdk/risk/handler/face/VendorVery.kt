package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.bff.Result

// 供应商特定的认证类，有特殊处理，不通用
interface VendorVery {
    /**
     * The setters drop writes, so code and info always keep their constructor values.
     */
    open class ReadOnlyResult(private val ret: Int, private val msg: String? = null) :
        Result<Map<String, Any>>(), VendorVery {
        // The fields Gson writes (a result sent on as JSON) get the same values the getters give.
        init { super.code = ret; super.info = msg }

        override var code: Int
            get() = ret
            set(value) {} // code should be read-only

        override var info: String?
            get() = msg
            set(value) {} // info should be read-only
    }

    class Information(ret: Int, msg: String?) : ReadOnlyResult(ret, msg)

    class Finish(ret: Int, msg: String?) : ReadOnlyResult(ret, msg)

    /**
     * Closed and Cancel share code -2, so tell them apart by identity, not by code.
     */
    object Closed : ReadOnlyResult(-2)

    object Cancel : ReadOnlyResult(-2)

}

/*
 * Maps each BFF environment to a string resource whose text is the key into a shared map read from
 * the raw bffconfig resource.
 */
package com.beltador.lysk.cloud.cn

import androidx.annotation.StringRes
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.context

enum class BffConfig(@param:StringRes val resId: Int) {
    DEFAULT(R.string.BFF_DEFAULT),
    _1033_TEST(R.string.BFF_1033_TEST),
    _1033_PRE(R.string.BFF_1033_PRE),
    _1033_PROD(R.string.BFF_1033_PROD),
    _1068_TEST(R.string.BFF_1068_TEST),
    _1068_PRE(R.string.BFF_1068_PRE),
    _1068_PROD(R.string.BFF_1068_PROD),
    ;

    /**
     * Resolved on first read and cached per entry: looks up the key, then converts the entry with
     * getJson.
     */
    val params: String by lazy {
        configMap[context
            .getString(resId)]
            .getJson()
    }

    companion object {
        private val configMap by configMap(context, R.raw.bffconfig)
    }
}

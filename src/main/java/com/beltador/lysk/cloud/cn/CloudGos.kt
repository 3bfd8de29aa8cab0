/*
 * Each entry names a string resource that is the key of one block in the gosconfig raw JSON.
 * params looks that block up lazily and converts it with getJson, and all entries share one parsed
 * map.
 */
package com.beltador.lysk.cloud.cn

import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.context

enum class CloudGos(val resId: Int) {
    DEFAULT(R.string.GOS_DEFAULT),
    _1153_TEST(R.string.GOS_1153_TEST),
    _1153_PRE(R.string.GOS_1153_PRE),
    _1153_PROD(R.string.GOS_1153_PROD)
    ;

    val params by lazy { configMap[context.getString(resId)].getJson() }

    companion object {
        private val configMap by configMap(context, R.raw.gosconfig)
    }
}

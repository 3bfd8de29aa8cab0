/*
 * Each entry gets its WLConfig members from a ResWlConfig built from that entry's string resource
 * id.
 */
package com.beltador.lysk.cloud.cn

enum class Config(private val keyResId: Int) : WLConfig by ResWlConfig(keyResId) {
    DEFAULT(R.string.DEFAULT),
    EXTERNAL(R.string.EXTERNAL),
    COMPAT_TEST(R.string.COMPAT_TEST),
    PT_INTERNAL(R.string.PT_INTERNAL)
    ;
}

package com.dalmeto.sdk.multilanguageapi

import java.util.LinkedHashMap

/**
 * Values must match the LOCAL_* values in com.dalmeto.sdk.multilanguage, since both sides read the
 * same stored type.
 */
const val UNDEFINED = -1 //未定义
const val LOCAL_EN = 1 // 英语en
const val LOCAL_CN = 2 // 简体中文zh-CN
const val LOCAL_TW = 3 // 繁体中文zh-TW
const val LOCAL_KOREA = 4 //韩语ko
const val LOCAL_JAPAN = 5 // 日本ja
const val LOCAL_VN = 6 // 越南vi
const val LOCAL_GERMAN = 7 // 德语de
const val LOCAL_FR = 8 // 法语fr
const val LOCAL_TR = 9
const val LOCAL_SPAIN = 10 //西班牙 es
const val LOCAL_PT = 11
const val LOCAL_IT = 12
const val LOCAL_ID = 13

//语言类型与语言代码的映射表
val LANGUAGE_TYPE_MAP: Map<Int, String> = LinkedHashMap<Int, String>().apply {
    this[LOCAL_EN] = "en"
    this[LOCAL_CN] = "zh-CN"
    this[LOCAL_TW] = "zh-TW"
    this[LOCAL_KOREA] = "ko"
    this[LOCAL_JAPAN] = "ja"
    this[LOCAL_VN] = "vi"
    this[LOCAL_GERMAN] = "de"
    this[LOCAL_FR] = "fr"
    this[LOCAL_SPAIN] = "es"
    this[LOCAL_PT] = "pt"
    this[LOCAL_IT] = "it"
    this[LOCAL_ID] = "id"
    this[LOCAL_TR] = "th"
}

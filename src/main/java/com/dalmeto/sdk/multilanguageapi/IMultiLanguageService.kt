/*
 * Declares the language service: a font lookup by language code, applying the saved or a given
 * language type, and reading the stored type as an integer or as a code string.
 */
package com.dalmeto.sdk.multilanguageapi

import android.graphics.Typeface
import com.dalmeto.sdk.core.service.XService

interface IMultiLanguageService : XService {

    /**
     * 根据语言类型获取assets内的对应字体
     */
    fun getTypeface(language: String): Typeface?

    /**
     * 设置语言
     * */
    fun setLanguage()



    /**
     * 返回当前的语言类型值，由SDK定义与维护的枚举值
     */
    fun getCurrentLanguageType(): Int

    /**
     * 返回当前的语言类型值的格式化字符串，由SDK定义与维护语言值的规范
     */
    fun getCurrentLanguageTypeFormat(): String

    /**
     * 设置指定的语言类型
     * @param languageType 语言类型值
     */
    fun setLanguage(languageType: Int)
}

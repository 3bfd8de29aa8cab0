package com.dalmeto.sdk.multilanguage.service

import android.graphics.Typeface
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService
import com.dalmeto.sdk.multilanguageapi.LANGUAGE_TYPE_MAP
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.persis.XPref

class MultiLanguageServiceImpl() : IMultiLanguageService {


    /**
     * 获取本地化字体，根据语言类型获取assets下对应路径的Typeface
     */
    override fun getTypeface(language: String): Typeface? {
        return try {
            // Any exception, such as a missing font file, gives null instead of propagating.
            Typeface.createFromAsset(activity?.assets, getPath(language))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 使用保存的语言类型设置语言
     */
    override fun setLanguage() {
        com.dalmeto.sdk.multilanguage.setLanguage()
    }


    /**
     * desc: 设置指定的语言类型并保存。
     * @param languageType:语言类型映射表 上层使用的int值对应着不同的语言类型，内层代表着每种语言类型对应着那种语言
     */
    override fun setLanguage(languageType: Int) {
        // Saves the type, then applies it to the current activity.
        com.dalmeto.sdk.multilanguage.setLanguage(activity, languageType)
    }


    private fun getPath(language: String): String {
        // Six codes have their own folder (the SDK's "zh-TW" and "ja" name two of them), six share
        // "minor", and any other code uses the zh-cn folder.
        return when (language) {
            "zh-cn", "zh-tw", "en", "jp", "ko", "th" -> "${language}/lan.ttf"
            "zh-TW" -> "zh-tw/lan.ttf"
            "ja" -> "jp/lan.ttf"
            "de", "fr", "es", "pt", "it", "id" -> "minor/lan.ttf"
            else -> "zh-cn/lan.ttf"
        }
    }

    /**
     * desc: 从service层获取当前的语言类型值
     */
    override fun getCurrentLanguageType(): Int {
        return XPref.languageType
    }

    /**
     * desc: 当前语言类型对应的语言代码，未映射时返回空字符串
     */
    override fun getCurrentLanguageTypeFormat(): String {
        // Types with no entry, including 0 (system), give an empty string.
        return LANGUAGE_TYPE_MAP[XPref.languageType] ?: ""
    }
}

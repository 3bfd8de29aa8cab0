/*
 * Maps SDK language choices to the codes the backend expects, where each constant's backend code
 * defaults to its tag. tagFromType resolves a numeric type by ordinal, or else falls back to the
 * device locale. The locale is matched first by exact tag, then by the first tag starting with its
 * language, and finally defaults to en.
 */
package com.dalmeto.sdk.adapter.bff

import android.annotation.SuppressLint
import com.dalmeto.sdk.util.Strings
import java.util.Locale

internal enum class BackendLang(
    val tag: String,
    val backend: String = tag,
) {
    system(""), en("en-us", "en"),
    zh_cn("zh-cn"),
    zh_tw("zh-tw"),
    ko_kr("ko-kr", "ko"),
    ja_jp("ja-jp", "jp"),
    vi_vn("vi-vn", "vn"),
    de_de("de-de"),
    fr_fr("fr-fr"),
    th_th("th-th"),
    es_la("es-la"),
    pt_br("pt-br"),
    it_it("it-it"),
    id_id("id-id");

    companion object {
        fun find(condition: (BackendLang) -> Boolean): BackendLang? {
            return values().firstOrNull(condition)
        }

        @SuppressLint("ConstantLocale")
        fun tagFromType(type: Int): String {
            // system is ordinal 0, so type 0 or an out-of-range type falls through to the locale;
            // type 5 gives ja_jp and returns "jp".
            val language = find { itor -> itor.ordinal == type && itor !== system }
            if (language != null) return language.backend

            val default = Locale.getDefault()
            // The Locale is rebuilt from language and country only, which drops script and
            // variant, so the tag looks like zh-TW before Strings.lowercase.
            val locale = Locale(default.language, default.country)
            val tag = Strings.lowercase(locale.toLanguageTag())
            // Matching walks the constants in declaration order, so a language-only match on "zh"
            // picks zh_cn, and a device es-MX falls to es_la.
            return (find { L -> L.tag == tag }
                ?: find { L ->
                    L.tag.startsWith(locale.language)
                } ?: en).backend
        }
    }
}

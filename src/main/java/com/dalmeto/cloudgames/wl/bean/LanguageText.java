/*
 * A text in one language, read by Gson from the "lang" and "text" keys; either may be null.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

public class LanguageText {
    @SerializedName("lang")
    private String lang;
    @SerializedName("text")
    private String text;

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}

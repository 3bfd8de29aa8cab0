/*
 * Holds the code field of a send-code response, read from the JSON key "code". It also has helpers
 * that show that code in a TextView. Each helper returns the code it displayed, or returns null
 * without touching the view when the result, its data or the code is null.
 */
package com.dalmeto.bfflogin.api.bean;

import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class SendCodeResult {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Unwraps getData() and delegates, so a result without data also returns null.
     */
    public static String mockCaptcha(TextView captchaTxt,
            BaseResult<? extends SendCodeResult> result) {
        if (result == null) {
            return null;
        }
        return mockCaptcha(captchaTxt, result.getData());
    }

    /**
     * captchaTxt is dereferenced only when a code is present, so it must be non-null in that case.
     */
    public static String mockCaptcha(TextView captchaTxt, SendCodeResult result) {
        if (result == null) {
            return null;
        }
        String captcha = result.getCode();
        if (captcha == null) {
            return null;
        }
        captchaTxt.setText(captcha);
        return captcha;
    }
}

// Stand-in for the Geetest captcha v4 SDK (com.geetest.captcha), not served by Maven Central: the captcha is answered as closed by the user unless a test sets the next answer.
package com.geetest.captcha;

import android.content.Context;

public class GTCaptcha4Client {

    /** The JSON the next verification succeeds with, once; null answers as closed by the user (-14460). */
    public static String nextSuccess;

    private OnSuccessListener onSuccess;
    private OnFailureListener onFailure;

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        onSuccess = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        onFailure = listener;
        return this;
    }

    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        return this;
    }

    /**
     * Answers at once on the calling thread and shows no web view, so the web view listener never
     * fires; the real client shows the captcha page and answers later.
     */
    public GTCaptcha4Client verifyWithCaptcha() {
        String answer = nextSuccess;
        nextSuccess = null;
        if (answer != null) {
            if (onSuccess != null) onSuccess.onSuccess(true, answer);
        } else if (onFailure != null) {
            onFailure.onFailure("{\"code\":\"-14460\",\"msg\":\"user closed the captcha\"}");
        }
        return this;
    }

    public void destroy() {
    }

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }
}

/*
 * Callback for the network diagnosis started through IFeedback; onError reports a failure as an
 * int code and a message.
 */
package com.dalmeto.sdk.feedback.api;

public interface DiagnosisCallback {
    void onError(int code, String msg);
}

/*
 * Reports how one payment ended: success, cancel, timeout, or failure with a code, a provider code
 * and a message.
 */
package com.dalmeto.pay.cn.api;

/**
 * The outcome of one payment at a provider.
 */
public interface IPayCallback {
    void onSuccess();

    void onCancel();

    void onTimeout();

    /**
     * code 0 means the provider's own code is in codeStr.
     */
    void onFailed(int code, String codeStr, String msg);
}

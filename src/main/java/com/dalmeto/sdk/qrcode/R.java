package com.dalmeto.sdk.qrcode;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }
}

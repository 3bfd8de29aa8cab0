package com.dalmeto.sdk.multilanguageapi;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }
}

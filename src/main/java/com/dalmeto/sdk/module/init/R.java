package com.dalmeto.sdk.module.init;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }
}

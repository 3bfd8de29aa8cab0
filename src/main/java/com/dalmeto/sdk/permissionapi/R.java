package com.dalmeto.sdk.permissionapi;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }
}

package com.dalmeto.sdk.router.compat;

public final class R {
    private R() {
    }
}

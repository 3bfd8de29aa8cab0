package com.dalmeto.sdk.app.config.api;

public final class R {
    private R() {
    }
}

package com.dalmeto.sdk.downloaderimpl;

public final class R {
    private R() {
    }
}

package com.dalmeto.sdk.sharebiz;

public final class R {
    private R() {}
}

package com.dalmeto.sdk.webbiz;

public final class R {
    private R() {}
}

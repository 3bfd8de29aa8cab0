package com.dalmeto.sdk.webapi;

public final class R {
    private R() {}
}

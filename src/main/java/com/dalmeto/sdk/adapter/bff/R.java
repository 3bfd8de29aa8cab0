package com.dalmeto.sdk.adapter.bff;

public final class R {

    private R() {
    }
}

package com.dalmeto.sdk.aihelpapi;

public final class R {
    private R() {
    }
}

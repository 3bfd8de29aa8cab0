package com.dalmeto.sdk.advert;

public final class R {
    private R() {
    }
}

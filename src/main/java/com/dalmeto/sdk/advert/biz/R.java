package com.dalmeto.sdk.advert.biz;

public final class R {

    private R() {
    }
}

package com.dalmeto.sdk.aliyunsls;

public final class R {
    private R() {
    }
}

package com.dalmeto.pay.common.api;

public final class R {
    private R() {
    }
}

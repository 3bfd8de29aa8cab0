package com.dalmeto.pay.common.imp;

public final class R {
    private R() {
    }
}

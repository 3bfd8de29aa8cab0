package com.dalmeto.pay.weixin;

public final class R {
    private R() {
    }
}

package com.dalmeto.pay.cn.api;

public final class R {

    private R() {
    }
}

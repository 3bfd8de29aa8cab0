package com.dalmeto.pay.alipay;

public final class R {

    // A private constructor that prevents construction of the class
    private R() {
    }
}

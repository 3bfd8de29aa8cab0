package com.dalmeto.share.qq;

public final class R {
    private R() {}
}

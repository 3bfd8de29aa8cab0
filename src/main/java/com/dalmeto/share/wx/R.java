package com.dalmeto.share.wx;

public final class R {
    private R() {}
}

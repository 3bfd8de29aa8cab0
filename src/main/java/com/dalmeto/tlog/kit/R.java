package com.dalmeto.tlog.kit;

public final class R {

    private R() {
    }
}

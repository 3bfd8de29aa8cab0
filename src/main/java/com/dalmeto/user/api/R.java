package com.dalmeto.user.api;

public final class R {

    private R() {
    }
}

package com.dalmeto.login;

public final class R {

    private R() {
    }
}

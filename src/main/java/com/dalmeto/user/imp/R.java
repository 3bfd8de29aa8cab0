package com.dalmeto.user.imp;

public final class R {

    private R() {
    }
}

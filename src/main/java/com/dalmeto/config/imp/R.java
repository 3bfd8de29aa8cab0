package com.dalmeto.config.imp;

public final class R {

    private R() {
        // empty impl
    }
}

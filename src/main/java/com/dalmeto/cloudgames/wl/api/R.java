package com.dalmeto.cloudgames.wl.api;

public final class R {

    private R() {

    }
}

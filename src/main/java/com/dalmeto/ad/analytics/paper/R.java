package com.dalmeto.ad.analytics.paper;

public final class R {

    private R() {
    }
}

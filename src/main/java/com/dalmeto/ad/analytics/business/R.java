package com.dalmeto.ad.analytics.business;

public final class R {
    private R() {
    }
}

package com.dalmeto.ad.analytics.applog.service;

public final class R {
    private R() {
    }
}

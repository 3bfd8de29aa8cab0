package com.dalmeto.push.local.notification;

public final class R {

    private R() {

    }
}

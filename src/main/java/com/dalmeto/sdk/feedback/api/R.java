package com.dalmeto.sdk.feedback.api;

public final class R {
    private R() {
    }

}

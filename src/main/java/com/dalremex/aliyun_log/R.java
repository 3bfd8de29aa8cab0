package com.dalremex.aliyun_log;

public final class R {
    private R() {
    }
}

package com.dalmeto.share.weibo;

public final class R {
    private R() {}
}

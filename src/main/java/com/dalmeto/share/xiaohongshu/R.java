package com.dalmeto.share.xiaohongshu;

public final class R {
    private R() {}
}

/*
 * A fixed set of platforms, each bound to a fully qualified class name. valueOf matches the
 * constant names exactly, so "TIKTOK" resolves but "Tiktok" throws.
 */
package com.dalremex.share.core.base;

/**
 * The share platforms; invokeName is the plugin class UniShareSDK loads for each (platforms with
 * no plugin in this build stay out of the share map).
 */
public enum ShareTypeParams {
    WX("com.dalremex.wx.WXShare"),
    QQ("com.dalremex.qq.QQShare"),
    WB("com.dalremex.weibo.WeiBoShare"),
    Social("com.dalremex.social.SocialShare"),
    Facebook("com.dalremex.facebook.FacebookShare"),
    Twitter("com.dalremex.twitter.TwitterShare"),
    XHS("com.dalremex.xhs.XHSShare"),
    Douyin("com.dalremex.douyin.DouyinShare"),
    TIKTOK("com.dalremex.tiktok.TiktokShare"),
    BiliBili("com.dalremex.bilibili.BiliBiliShare"),
    TAPTAP("com.dalremex.taptap.TapTapShare");

    /**
     * Must remain the exact fully qualified name of the plugin class, because the class is looked
     * up by this string.
     */
    public final String invokeName;

    ShareTypeParams(String invokeName) {
        this.invokeName = invokeName;
    }
}

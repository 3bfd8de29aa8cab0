/*
 * Holds the six string settings used to set up sharing: WXAppId, WBAppId, QQAppKey, XHSAppKey,
 * providerAuth and WBRedirectUrl. The values can be set through the constructor, through per-field
 * setters, or through the nested Builder, whose build() passes its collected values to the
 * constructor. The class is Serializable, so an instance can be stored or passed as a serialized
 * object.
 */
package com.dalremex.share.core.base;

import java.io.Serializable;

public class ShareInitParams implements Serializable {

    /**
     * The explicit version stays fixed at 1, so Java serialization does not reject stored
     * instances just because the class was recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String WXAppId;

    private String WBAppId;

    private String QQAppKey;

    private String XHSAppKey;

	private String providerAuth;

    private String WBRedirectUrl;


    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps values; build() depends on this exact order, with XHSAppKey fourth and
     * providerAuth fifth.
     */
    public ShareInitParams(String WXAppId, String WBAppId, String QQAppKey,String XHSAppKey,String providerAuth, String WBRedirectUrl) {
        this.WXAppId = WXAppId;
        this.WBAppId = WBAppId;
        this.QQAppKey = QQAppKey;
        this.XHSAppKey = XHSAppKey;
        this.providerAuth = providerAuth;
        this.WBRedirectUrl = WBRedirectUrl;
    }

    public void setWXAppId(String WXAppId) {
        this.WXAppId = WXAppId;
    }

    public void setWBAppId(String WBAppId) {
        this.WBAppId = WBAppId;
    }

    public void setQQAppKey(String QQAppKey) {
        this.QQAppKey = QQAppKey;
    }

    public void setProviderAuth(String providerAuth) {
        this.providerAuth = providerAuth;
    }

    public String getWXAppId() {
        return WXAppId;
    }

    public String getWBAppId() {
        return WBAppId;
    }

    public String getQQAppKey() {
        return QQAppKey;
    }

    public String getProviderAuth() {
        return providerAuth;
    }

    public String getWBRedirectUrl() {
        return WBRedirectUrl;
    }

    public void setWBRedirectUrl(String WBRedirectUrl) {
        this.WBRedirectUrl = WBRedirectUrl;
    }

    public String getXHSAppKey() {
        return XHSAppKey;
    }

    public void setXHSAppKey(String XHSAppKey) {
        this.XHSAppKey = XHSAppKey;
    }

    /**
     * Every Builder field starts as null, and any setter that is never called leaves that field
     * null in the built object. Each setter returns this so calls can be chained, and build() can
     * be called more than once; each call creates a new instance from the current values.
     */
    public static class Builder {
        private String WXAppId;

        private String WBAppId;

        private String QQAppKey;

        private String providerAuth;

        private String XHSAppKey;
        private String WBRedirectUrl;

        public ShareInitParams build() {
            return new ShareInitParams(WXAppId, WBAppId, QQAppKey,XHSAppKey, providerAuth, WBRedirectUrl);
        }

        public Builder setWXAppId(String mWXAppId) {
            this.WXAppId = mWXAppId;
            return this;

        }

        public Builder setWBAppId(String mWBAppId) {
            this.WBAppId = mWBAppId;
            return this;
        }

        public Builder setQQAppKey(String mQQAppKey) {
            this.QQAppKey = mQQAppKey;
            return this;
        }

        public Builder setXHSAppKey(String mXHSAppKey) {
            this.XHSAppKey = mXHSAppKey;
            return this;
        }

        public Builder setWBRedirectUrl(String mWBRedirectUrl) {
            this.WBRedirectUrl = mWBRedirectUrl;
            return this;
        }

        public Builder setProviderAuth(String providerAuth) {
            this.providerAuth = providerAuth;
            return this;
        }
    }
}

/*
 * Builds a RationaleViewFactory that makes a fresh WebView on every call, gives it the same id as
 * the URL variant, and loads the given HTML string directly, with no base or history URL.
 */
package com.dalmeto.permission.rational.factory;

import android.webkit.WebView;

import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Shows rationale HTML data in a WebView.
 */
public class WebDataRationaleFactory {

    public static RationaleViewFactory create(String data) {
        return context -> {
            WebView webView = new WebView(context);
            webView.setId(R.id.dalremex_webview);
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            return webView;
        };
    }
}

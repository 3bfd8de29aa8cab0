/*
 * Builds a RationaleViewFactory that makes a fresh WebView on every call, gives it the same id as
 * the HTML-data variant, and starts loading the given URL.
 */
package com.dalmeto.permission.rational.factory;

import android.webkit.WebView;

import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Shows the rationale page at a URL in a WebView.
 */
public class WebRationaleFactory {

    public static RationaleViewFactory create(String url) {
        return context -> {
            WebView webView = new WebView(context);
            webView.setId(R.id.dalremex_webview);
            webView.loadUrl(url);
            return webView;
        };
    }
}

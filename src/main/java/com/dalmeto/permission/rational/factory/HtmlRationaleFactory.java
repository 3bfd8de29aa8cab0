/*
 * Builds a RationaleViewFactory whose views are new TextViews, one per call, showing the given
 * HTML parsed with the legacy mode, so block elements get blank lines between them.
 */
package com.dalmeto.permission.rational.factory;

import android.text.Html;
import android.widget.TextView;

import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Shows HTML rationale text in a TextView.
 */
public class HtmlRationaleFactory {

    public static RationaleViewFactory create(String html) {
        return context -> {
            TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            return textView;
        };
    }
}

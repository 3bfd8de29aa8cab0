package com.dalmeto.webcontainer.activity;

/**
 * The web page over a see-through window (opened when the url asks for a bgColor); its theme is
 * set in the manifest.
 */
public class TranslucentWebActivity extends WebNewActivity {
}

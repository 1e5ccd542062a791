package com.syvania.daoleme_driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set up for the app's own H5 pages: JavaScript and DOM storage on, UTF-8, pages fitted to
 * the screen width, and links opened inside this view rather than in a browser. Callers may still
 * replace the clients or settings.
 */
public class CWebView extends WebView {

    public CWebView(Context context) {
        super(context);
        init();
    }

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain client keeps navigation in this view; without one, links go to another app.
        setWebViewClient(new WebViewClient());
    }
}

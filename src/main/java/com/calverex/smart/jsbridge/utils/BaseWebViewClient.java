/*
 * Keeps every navigation inside the web view, and keeps the app alive when the page's renderer
 * dies.
 */
package com.calverex.smart.jsbridge.utils;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base client of the container's web views: loads every URL in the view itself and survives a
 * crashed render process (the subclass decides what to do with the page).
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the view itself load the URL.
        return false;
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // True marks the crash as handled, so the system does not kill the app.
        return true;
    }
}

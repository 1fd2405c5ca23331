/*
 * Callbacks through which a web container reports page events: start and finish of a page load,
 * load errors, loss of the render process, and SSL errors, with the handler passed along so the
 * listener can answer.
 */
package com.calverex.smart.webcontainer_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;

public interface UrlActiveListener {

    void onPageStarted(final String url, Bitmap favicon);

    void onPageFinished(final String url);

    void onReceivedError(int errorCode, String description, final String failingUrl);

    void onRenderProcessGone(RenderProcessGoneDetail detail);

    void onReceivedSslError(SslErrorHandler handler, SslError error);
}

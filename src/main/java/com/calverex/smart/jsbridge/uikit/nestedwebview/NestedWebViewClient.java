/*
 * Decides at each page start whether the page in a DWebView may call the popup plugin. It first
 * strips several default JavaScript interfaces, then looks up the page host in the current
 * whitelist. If the page qualifies, it registers a fresh NestedPopPlugin under the name
 * plugin.popup; otherwise it removes any plugin left by an earlier page.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.jsbridge.uikit.nestedwebview.plugin.NestedPopPlugin;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

/**
 * Registers the popup JS plugin on pages whose host is whitelisted.
 */
public class NestedWebViewClient extends WebViewClient {

    private NestedContextWrap mContextWrap;

    public NestedWebViewClient(NestedContextWrap mContextWrap) {
        this.mContextWrap = mContextWrap;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        Uri uri = Uri.parse(s);
        String host = uri.getHost();
        try {
            // All three removals share one try, so a throw on the first skips the remaining two
            // and is ignored.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            //ignore ignore
        }
        // check the url which has support jsapi,load jsapi by domain
        Pair value = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

        // Debug builds skip both checks; otherwise the host must match and the scheme must be
        // https, so an http page on a whitelisted host gets the plugin removed.
        if ((AppInfoUtil.isDebug() || (Boolean) value.second && "https".equals(uri.getScheme())) && webView instanceof DWebView) {
            // A new plugin is made on each page start, and every one shares the same context wrap.
            NestedPopPlugin popupPlugin = new NestedPopPlugin(mContextWrap);

            ((DWebView) webView).addJavascriptObject(popupPlugin, "plugin.popup");
        } else if (webView instanceof DWebView) {
            ((DWebView) webView).removeJavascriptObject("plugin.popup");
        }

    }
}

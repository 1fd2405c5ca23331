/*
 * Passes WebView requests to the hybrid container: show, hide, make invisible, load, history
 * moves, reload and reloading with headers. doAction casts the payload per action and returns
 * Boolean for the query actions and null for the rest. Loading a URL and reloading with headers
 * both check the host against the current whitelist first and send a blocked URL to the error-page
 * component, whose show action takes it as the reload URL.
 */
package com.calverex.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent<HybridContext> {

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.webview_shwow_action) {
            showWebView(hybridContext);
        } else if (i == R.id.webview_hide_action) {
            hideWebView(hybridContext);
        } else if (i == R.id.webview_invisiable_action) {
            inVisibleWebView(hybridContext);
        } else if (i == R.id.webview_load_url_action) {
            loadUrl(hybridContext, (String) o);
        } else if (i == R.id.webview_can_forward_action) {
            return canForward(hybridContext);
        } else if (i == R.id.webview_can_go_back_action) {
            return canGoBack(hybridContext);
        } else if (i == R.id.webview_go_page_action) {
            // The payload must be an Integer step count; it is unboxed into goPage's int
            // parameter.
            return goPage(hybridContext, (Integer) o);
        } else if (i == R.id.webview_load_header_action) {
            // The payload is taken as a header map without a check of its key and value types.
            loadHeader(hybridContext, (Map<String, String>) o);
        } else if (i == R.id.webbview_reload_action) {
            hybridContext.getContainerInstance().reload(hybridContext);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }

    /**
     * 使webview不可见
     */
    private void inVisibleWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().invisibleWebView();
        }
    }

    // 显示webview
    public void showWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().showWebView();
        }
    }

    // 隐藏webview
    public void hideWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideWebView();
        }
    }

    // 加载页面
    public void loadUrl(HybridContext hybridContext, String url) {
        // Null and empty URLs are ignored, so no error page appears for them.
        if (hybridContext != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // Only the first whitelist flag is checked here; the second flag has no effect on
            // plain loads.
            if (result.first) { //在白名单
                hybridContext.getContainerInstance().loadUrl(hybridContext, url);
            } else {
                hybridContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    // 是否可以前进
    public boolean canForward(HybridContext hybridContext) {
        if (hybridContext != null) {
            return hybridContext.getContainerInstance().canForward();
        }
        return false;
    }

    // 是否可以后退
    public boolean canGoBack(HybridContext hybridContext) {
        if (hybridContext != null) {
            return hybridContext.getContainerInstance().canGoBack();
        }
        return false;
    }

    // 按步数跳转页面
    public boolean goPage(HybridContext hybridContext, int steps) {
        if (hybridContext != null) {
            // The step count goes to the container unchanged; its result is returned as a Boolean
            // through doAction.
            return hybridContext.getContainerInstance().goToPage(steps);
        }
        return false;
    }

    // 带 header 加载当前页面
    public void loadHeader(HybridContext hybridContext, Map<String, String> headers) {
        if (hybridContext != null) {
            // The whitelist check uses the container's current URL, not a new one; the whitelist
            // component calls this after refreshing the list so the page is reloaded with headers
            // under the new list.
            String url = hybridContext.getContainerInstance().getUrl();
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (result.first) { //在白名单
                hybridContext.getContainerInstance().webViewLoad(hybridContext, headers);
            } else {
                hybridContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

}

/*
 * Carries out webview actions for the hybrid container, with doAction routing by action id:
 * showing, hiding or making the view invisible, navigation history queries, reloading, and loading
 * a url or the current page with headers. Both loading paths first match the target host against
 * the current whitelist. On a miss they hand the url to the error page component instead of
 * loading it. Every method here does nothing, or returns false, when the context is null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionId, Object args) {
        if (actionId == R.id.webview_shwow_action) {
            showWebView(context);
        } else if (actionId == R.id.webview_hide_action) {
            hideWebView(context);
        }  else if (actionId == R.id.webview_invisiable_action) {
            inVisibleWebView(context);
        } else if (actionId == R.id.webview_load_url_action) {
            loadUrl(context, (String) args);
        } else if (actionId == R.id.webview_can_forward_action) {
            return canForward(context);
        } else if (actionId == R.id.webview_can_go_back_action) {
            return canGoBack(context);
        } else if (actionId == R.id.webview_go_page_action) {
            return goPage(context, (Integer) args);
        } else if (actionId == R.id.webview_load_header_action) {
            loadHeader(context, (Map<String, String>) args);
        } else  if (actionId == R.id.webbview_reload_action) {
            context.getContainerInstance().reload(context);
        }
        return null;
    }

    private void inVisibleWebView(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().hideWebView();
        }
    }

    public void loadUrl(HybridContext context, String url) {
        // Null or empty urls are ignored. A host that fails the match sends the url to the error
        // page component's show action instead of the container.
        if (context != null && !TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (result.first) {
                context.getContainerInstance().loadUrl(context, url);
            } else {
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    public boolean canForward(HybridContext context) {
        if (context != null) {
            return context.getContainerInstance().canForward();
        }
        return false;
    }

    public boolean canGoBack(HybridContext context) {
        if (context != null) {
            return context.getContainerInstance().canGoBack();
        }
        return false;
    }

    /**
     * step is passed unchanged to the container, and its goToPage result is returned.
     */
    public boolean goPage(HybridContext context, int step) {
        if (context != null) {
            return context.getContainerInstance().goToPage(step);
        }
        return false;
    }

    /**
     * Reloads the container's current url with extra headers. WhiteListComponent sends this action
     * after a whitelist fetch when a refresh was asked for, so on success the match here sees the
     * freshly stored list.
     */
    public void loadHeader(HybridContext context, Map<String, String> headers) {
        if (context != null) {
            String url = context.getContainerInstance().getUrl();
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (result.first) {
                context.getContainerInstance().webViewLoad(context, headers);
            } else {
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }

}

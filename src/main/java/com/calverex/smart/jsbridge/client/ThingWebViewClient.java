/*
 * Drives the page lifecycle of the hybrid container's WebView. On every page start it notifies the
 * WebContainerService's UrlActiveListeners and posts loading and title updates to the UI thread.
 * It then exposes the JavaScript components only to white-listed https hosts, or to any page in
 * debug builds, and withdraws them everywhere else. Errors reported by onReceivedError and
 * onReceivedSslError only set isLoadFail and bit 0 of the container's bit set mask; onPageFinished
 * then shows the error page, and ThingChromeClient.onReceivedTitle skips one title. Listeners are
 * fetched again from the service manager for every callback.
 */
package com.calverex.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Pair;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.BaseWebViewClient;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.webcontainer_api.UrlActiveListener;
import com.calverex.smart.webcontainer_api.WebContainerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThingWebViewClient extends BaseWebViewClient {
    private final HybridContext mContext;
    /**
     * Set by showError and reset at the end of the posted finish task, so each failure affects
     * only the next finish.
     */
    private boolean isLoadFail;
    private boolean isPageLoading;

    public ThingWebViewClient(HybridContext mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isPageLoading = true;
        // Listeners are notified before the context check, so they still receive events when no
        // HybridContext was given.
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onPageStarted(url, favicon);
        }
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //显示loading页面
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    //设置可以对URL设置title
                    mContext.getContainerInstance().getBitSetMask().clear(1);
                    //clear最右侧列表
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, new Object[]{"", null});
                    //设置页面Loading时的title
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
                }
            });
            /**
             * 添加js接口
             */
            Uri currentUri = Uri.parse(url);
            // Uri.getHost() returns null for URLs without an authority; the value is passed to the
            // white list match unchanged.
            final String host = currentUri.getHost();
            //添加新的接口前，先移除系统，clientclient的接口，防止攻击
            mContext.getContainerInstance().removeJavascriptInterface("searchBoxJavaBridge_");
            mContext.getContainerInstance().removeJavascriptInterface("accessibility");
            mContext.getContainerInstance().removeJavascriptInterface("accessibilityTraversal");

            // Both flags of the match result must be true for components to be exposed.
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

            if (AppInfoUtil.isDebug() || (pair.first && pair.second && "https".equals(currentUri.getScheme()))) {
                //设置JS接口
                Set<Map.Entry<String, JSComponent>> set = mContext.getJSComponentManager().getAllComponent().entrySet();
                // Each registered JSComponent is attached to the container.
                for (Map.Entry<String, JSComponent> entry : set) {
                    mContext.getContainerInstance().addJavaScriptObject(entry.getValue());
                }
            } else {
                //非白名单页面移除JS接口
                for (JSComponent component : mContext.getJSComponentManager().getAllComponent().values()) {
                    // Removal by name and by object withdraws components that a previously loaded
                    // white-listed page had exposed when the WebView moves to a page that does not
                    // qualify.
                    mContext.getContainerInstance().removeJavascriptInterface(component.getName());
                    mContext.getContainerInstance().removeJavaScriptObject(component);
                }
            }
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onPageFinished(url);
        }
        if (mContext != null) {
            //页面加载结束
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed load leaves the title empty, so the error page is not titled with
                    // the failed page's title.
                    String pageTitle = "";
                    if (!isLoadFail) {
                        pageTitle = view.getTitle();
                    }
                    if (isPageLoading) {
                        //取消页面loading
                        mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    }
                    //设置标题
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, pageTitle);
                    //设置最近的历史URL
                    mContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);
                    //隐藏错误页面
                    mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_hide_action, null);
                    // Bit 2 asks for the history to be cleared once after the next page finishes;
                    // clearing the bit stops it repeating on later loads.
                    if (mContext.getContainerInstance().getBitSetMask().get(2)) {
                        view.clearHistory();
                        mContext.getContainerInstance().getBitSetMask().clear(2);
                    }
                    if (isLoadFail) {
                        // The error page was hidden a few steps earlier, so after this it is
                        // visible only when the load failed.
                        mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
                    }

                    //页面加载完毕，设置关闭有效性
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, mContext.getContainerInstance().canGoBack());
                    // The ready event fires for every finished page, including failed ones.
                    mContext.getComponentManager().doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);
                    isLoadFail = false;
                }
            });
        }
        isPageLoading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onReceivedError(errorCode, description, failingUrl);
        }
        showError();
    }

    private void showError() {
        // Does nothing without a context. The error page itself is shown later by onPageFinished,
        // which reads the flag this sets.
        if (mContext != null) {
            mContext.getContainerInstance().getBitSetMask().set(0);
            isLoadFail = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onReceivedSslError(handler, error);
        }
        showError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
        // The base class's answer is used only when there is no context; otherwise the url
        // component decides whether loading is overridden.
        boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, requestUrl);
        if (mContext != null) {
            return (boolean) mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, requestUrl);
        }
        return shouldOverrideUrlLoading;
    }

    public List<UrlActiveListener> getUrlActiveListener() {
        // Looked up by the interface's literal name on every call; when no service is registered,
        // an empty list makes every listener loop a no-op.
        WebContainerService service = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface("com.calverex.smart.webcontainer_api.WebContainerService");
        if (service != null) {
            return service.getUrlActiveListener();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean result = super.onRenderProcessGone(view, detail);
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onRenderProcessGone(detail);
        }
        // After the render process is gone, the page is left by a back press and true is returned
        // to report the loss as handled. Without an activity, the base class's answer is returned.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            // 防止闪退 直接返回
            mContext.getCurrentActivity().onBackPressed();
            return true;
        }else {
            return result;
        }
    }
}

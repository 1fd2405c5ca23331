/*
 * Routes error-page requests to the hybrid container. doAction maps the hide and show action ids
 * to the matching container call, ignores every other id and always returns null.
 */
package com.calverex.smart.jsbridge.core;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class ErrorPageNativeComponent implements INativeComponent<HybridContext> {

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.error_page_hide_action) {
            hideErrorPage(hybridContext);
        } else if (i == R.id.error_page_show_action) {
            // The payload must be a String, the URL offered for reloading; any other type throws
            // ClassCastException before the container is reached.
            showErrorPageWithReloadUrl(hybridContext, (String) o);
        }
        return null;
    }

    /**
     * 隐藏错误页面
     * @param hybridContext 状态
     */
    public void hideErrorPage(HybridContext hybridContext) {
        // A null context makes both hide and show a silent no-op, so callers need no null check of
        // their own.
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideErrorPage();

        }
    }

    /**
     * 显示错误页面
     *
     * @param hybridContext 状态
     * @param reloadUrl        点击重新加载的url
     */
    public void showErrorPageWithReloadUrl(HybridContext hybridContext, String reloadUrl) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().showErrorPageWithReloadUrl(reloadUrl, hybridContext);
        }
    }
    @Override
    public int getId() {
        return R.id.error_page_component;
    }
}

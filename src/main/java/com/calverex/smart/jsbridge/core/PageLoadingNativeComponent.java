/*
 * Shows or hides the container's loading view on request; the display action takes a Boolean and
 * the container's page-loading setting decides whether anything happens.
 */
package com.calverex.smart.jsbridge.core;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class PageLoadingNativeComponent implements INativeComponent<HybridContext> {

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.pageloading_display_action) {
            showOrHideLoading(hybridContext, (Boolean) o);
        }
        return null;
    }

    /**
     * 显示或隐藏loading
     */
    private void showOrHideLoading(HybridContext hybridContext, boolean show) {
        // When the container has page loading turned off, both show and hide do nothing; errors
        // from the view calls are printed and not passed on.
        if (hybridContext.getContainerInstance().isEnablePageLoading()) {
            try {
                if (show) {
                    hybridContext.getContainerInstance().showLoadingView();
                } else {
                    hybridContext.getContainerInstance().removeLoadingView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }
}

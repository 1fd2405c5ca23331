/*
 * Fetches the host whitelist from the server, stores it where the other components read it and can
 * then reload the current page with headers. doAction takes a two-item array, needFresh and a
 * header map; requestWhitList sends the request, and both result callbacks ask the WebView
 * component to reload when needFresh is true. As a lifecycle listener, the component tears down
 * its request helper when the host is destroyed.
 */
package com.calverex.smart.jsbridge.core;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements INativeComponent<HybridContext>, LifecycleEventListener {
    /**
     * Created on the first request and reused for later ones, so the lifecycle listener is added
     * only once.
     */
    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        // The payload must be Object[]{Boolean needFresh, Map<String,String> headers}; a null
        // payload or another length is ignored.
        if (i == R.id.whitelist_request_list_action && o != null) {
            Object[] objects = (Object[]) o;
            if (objects.length == 2) {
                requestWhitList(hybridContext, (boolean) objects[0], (Map<String, String>) objects[1]);
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    public void requestWhitList(final HybridContext hybridContext, final boolean needFresh, final Map<String, String> header) {
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            // Registered so onHostDestroy can release the request helper together with the host.
            hybridContext.addLifecycleEventListener(this);
        }
        mBrowserBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                // On failure the stored whitelist is left as it was, yet the reload still runs, so
                // the page is checked against the old list.
                if (needFresh) {
                    hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                // The list is stored before the reload so that loadHeader's whitelist check
                // already sees the new data.
                WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                if (needFresh) {
                    hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }
        });
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Nothing to release when no request was ever made; the stop, resume and pause events need
        // no work here.
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }
}

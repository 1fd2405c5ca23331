/*
 * Fetches the host whitelist over the network and stores it through WhiteListDataManageUtils,
 * which the url and webview components read for their host checks. The request action takes a
 * two-element array: a refresh flag and a header map. When the flag is set, both success and
 * failure ask the webview component to reload the current page with those headers, so the page is
 * rechecked against the newest stored list. A static flag records that a fetch has succeeded, and
 * the business object is released when the host is destroyed.
 */
package com.tuya.smart.jsbridge.core;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements INativeComponent, LifecycleEventListener {

    /**
     * Static, so all instances share it. It is set true on a successful fetch and never reset in
     * this class.
     */
    public static boolean sIsUpdateWhiteList = false;

    /**
     * Created by the first request, when this component also registers for lifecycle events so
     * onHostDestroy can release it.
     */
    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(HybridContext context, int actionId, Object args) {
        if (actionId == R.id.whitelist_request_list_action) {
            if (args != null) {
                // Expects an array of a Boolean needFresh followed by a header Map. Null args or
                // any other array length do nothing and return null.
                Object[] params = (Object[]) args;
                if (params.length == 2) {
                    final boolean needFresh = (boolean) params[0];
                    Map<String, String> header = (Map<String, String>) params[1];
                    requestWhitList(context, needFresh, header);
                    return null;
                }
            }
        } else if (actionId == R.id.whitelist_update_list_action) {
            return sIsUpdateWhiteList;
        }
        return null;
    }

    public void requestWhitList(HybridContext context, boolean needFresh, Map<String, String> header) {
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }
        mBrowserBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WhiteListData o, String errorMessage) {
                //使用最后一次成功获取的，拿到这个url，再次进行请求
                if (needFresh) {
                    context.getComponentManager()
                            .doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WhiteListData o, String errorMessage) {
                // The list is stored before the reload is sent, so the reload's whitelist check
                // sees the new data.
                WhiteListDataManageUtils.updateWhiteListData(o);
                sIsUpdateWhiteList = true;
                //使用最后一次成功获取的，拿到这个url，再次进行请求
                if (needFresh) {
                    context.getComponentManager()
                            .doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }
        });
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }
}

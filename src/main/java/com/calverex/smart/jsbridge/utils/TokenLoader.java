/*
 * Loads the web page only after trying to get a token. If the stored token is valid it proceeds at
 * once; otherwise it fetches a token through BrowserBusiness, saves it, then proceeds. Proceeding
 * builds request headers, then either has the web view component load with them or asks the
 * white-list component to fetch its list first. The web view path is taken only when white-list
 * data with an include list exists. The loader registers itself for lifecycle events so the
 * business object is released with the host.
 */
package com.calverex.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

/**
 * 触发业务层加载 token 后再加载页面
 */
public class TokenLoader implements LifecycleEventListener {
    private BrowserBusiness mBrowseBusiness;

    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            updatePageByToken(context);
        } else {
            // The business object and the lifecycle registration are created once per loader, so
            // repeated calls reuse them and the listener is added only once.
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                // A failed fetch still loads the page, using the headers available without a new
                // token.
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    //If fail to get token, update page directly
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse,
                                      JSONObject jsonObject, String s) {
                    // A null response body skips both saving the token and loading the page.
                    if (jsonObject != null && context != null) {
                        TokenUtil.saveToken(jsonObject.getString("token"));
                        updatePageByToken(context);
                    }
                }
            });
        }
    }

    /**
     * Headers are generated here, after any token save in the success path.
     */
    private void updatePageByToken(HybridContext context) {
        Map<String, String> header = RequestHeaderUtil.generateHeader();
        WhiteListData data = WhiteListDataManageUtils.getCurrentWhiteListData();
        if (null != data) {
            if (null != data.include) {
                // load page with header directly
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);

            } else {
                // request white list first
                requestList(context, header);
            }
        } else {
            // request white list first
            requestList(context, header);
        }
    }

    private void requestList(HybridContext context, Map<String, String> headers) {
        // The white-list request action receives an Object array holding true followed by the
        // headers map.
        Object[] objects = new Object[]{true, headers};
        context.getComponentManager().doAction(
                R.id.whitelist_component,
                R.id.whitelist_request_list_action,
                objects);
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Does nothing when no token fetch was ever started, since the business object is created
        // only on that path.
        if (mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }
}

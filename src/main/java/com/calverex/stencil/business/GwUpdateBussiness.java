/*
 * Sends two kinds of gateway-related requests through the inherited asyncRequest: a UI upgrade
 * request answered with a UiBean, and a fetch of i18n text for a product returned as a String.
 * Each method builds ApiParams with the session flag on, adds its post fields, then dispatches. No
 * state is kept between calls.
 */
package com.calverex.stencil.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.stencil.bean.UiBean;

/**
 * 网关更新 UI 修改
 */
public class GwUpdateBussiness extends Business {


    private static final String THING_GW_UI_UPGRADE = "s.m.ui.upgrade";

    private static final String API_I18N_GET = "thing.m.i18n.get";

    /**
     * The three caller strings are posted under uiId, uiType and uiPhase with API version 2.0.
     */
    public void updateGWUI(String uiID,String uiType,String uiPhase,ResultListener<UiBean> mBusinessResponseBizResultListener){
        ApiParams apiParams = new ApiParams(THING_GW_UI_UPGRADE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", uiID);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);
        asyncRequest(apiParams, UiBean.class,mBusinessResponseBizResultListener);
    }

    /**
     * Version 2.0 variant without a product version; moduleName, endId and osId are fixed values,
     * the same ones the 3.0 overload sends.
     */
    public void getI18n(String productId, ResultListener<String> mBusinessResponseBizResultListener){
        ApiParams apiParams = new ApiParams(API_I18N_GET, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class,mBusinessResponseBizResultListener);
    }

    public void getI18n(String productId, String productVer, ResultListener<String> mBusinessResponseBizResultListener){
        // Adds productVer and moves to API version 3.0; otherwise identical, so changes to the
        // fixed fields belong in both overloads.
        ApiParams apiParams = new ApiParams(API_I18N_GET, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("productVer", productVer);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class,mBusinessResponseBizResultListener);
    }
}

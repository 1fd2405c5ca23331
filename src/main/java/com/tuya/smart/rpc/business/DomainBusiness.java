/*
 * Asks the server, asynchronously, for the app domain entries of one business code and hands them
 * to the caller's listener as a list of AppDomainBean.
 */
package com.tuya.smart.rpc.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.tuya.smart.rpc.bean.AppDomainBean;

import java.util.ArrayList;

public class DomainBusiness extends Business {
    private static final String API_APP_DOMAIN_QUERY = "tuya.ia.app.domain.query";

    public void getAppDomain(String bizCode, ResultListener<ArrayList<AppDomainBean>> callback) {
        ApiParams mApiParams = new ApiParams(API_APP_DOMAIN_QUERY, "1.0");
        // bizCode is posted as given, with no null or empty check.
        mApiParams.putPostData("bizCode", bizCode);
        mApiParams.setSessionRequire(true);
        asyncArrayList(mApiParams, AppDomainBean.class, callback);
    }
}

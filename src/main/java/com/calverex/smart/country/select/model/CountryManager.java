/*
 * Fetches the country list from the cloud, hands it to the caller, then caches the raw response to
 * a file. The build package type picks one of three CountryListBusiness queries. Success and
 * failure reach the optional IGetCountryListCallback on the listener's thread. The file write
 * happens afterwards on an IO thread.
 */
package com.calverex.smart.country.select.model;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;
import com.calverex.smart.country.select.business.CountryListBusiness;
import com.calverex.smart.country.select.utils.CountryUtils;
import com.calverex.smart.country.select.utils.PackageUtils;
import com.calverex.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

public class CountryManager {

    /**
     * The callback may be null. The request is still made, and a successful result is still
     * cached.
     */
    public void getCountryListByCloud(String couuntryCode, final IGetCountryListCallback callback) {
        CountryListBusiness countryListBusiness = new CountryListBusiness();
        Business.ResultListener<ArrayList<CountryDataRespBean>> resultListener = new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryDataRespBeans, String apiName) {
                if (callback != null) {
                    // Passes the server's error code and message through unchanged. No cache write
                    // happens on failure.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String apiName) {
                if (callback != null) {
                    // The callback receives beans converted by CountryUtils, while the cache below
                    // stores the unconverted response beans.
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
                // The file write runs on an IO executor, so serializing and writing do not block
                // the thread that delivered the result. It starts after the callback has already
                // returned.
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        Object JSON = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            CountryFileCaches.writeFile(MicroContext.getApplication(),
                                    com.calverex.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false), JSON.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // Checks run in this order, so a build that matches several types uses the first match.
        // The country code argument is used only for the full package.
        if (PackageUtils.isFullPackage()) {
            countryListBusiness.queryCountryList(couuntryCode, resultListener);
        } else if (PackageUtils.isChinaPackage()) {
            countryListBusiness.queryCountryListCh(resultListener);
        } else if (PackageUtils.isInternationalPackage()) {
            countryListBusiness.queryCountryListInternational(resultListener);
        } else {
            if (callback != null) {
                // When no package type matches, no request is sent, and the error is reported with
                // an empty error code.
                callback.onError("", "no fit package type");
            }
        }
    }
}

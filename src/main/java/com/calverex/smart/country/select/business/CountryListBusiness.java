/*
 * Sends the three country-list API requests without needing a login session. The results arrive
 * asynchronously as a list of CountryDataRespBean through the given ResultListener. Which request
 * to use is left to the caller.
 */
package com.calverex.smart.country.select.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryListBusiness extends Business {
    private static final String THING_GET_COUNTRY_LIST = "thing.m.country.list";
    private static final String THING_GET_COUNTRY_LIST_CH = "thing.m.country.list.china";//获取中文接口
    /**
     * Unlike the other two API names, this one is public, so code outside this class can refer to
     * it.
     */
    public static final String THING_GET_COUNTRY_LIST_INTERNATIONAL = "thing.m.country.list.international";//获取国际接口

    /**
     * Only this variant sends a country code, and it calls version "3.0" of its API, while the
     * China and international variants call "1.0" with no code.
     */
    public void queryCountryList(String countryCode, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: " + "queryCountryList");
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST, "3.0", countryCode);
        // Marking the request as not needing a session lets the list load before the user has
        // signed in.
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    public void queryCountryListCh(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: " + "queryCountryList");
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST_CH, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    /**
     * Logs the same text as the other two queries, so the log alone does not show which API was
     * called.
     */
    public void queryCountryListInternational( ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: " + "queryCountryList");
        ApiParams apiParams = new ApiParams(THING_GET_COUNTRY_LIST_INTERNATIONAL, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

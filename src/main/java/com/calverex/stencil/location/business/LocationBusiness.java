/*
 * Sends an asynchronous request to the location API with latitude, longitude and a type string,
 * and hands the parsed LocationBean to the given listener.
 */
package com.calverex.stencil.location.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.stencil.bean.location.LocationBean;

public class LocationBusiness extends Business {
    public static final String API_GET_COUNTRY = "b.m.sys.location.get";

    public void getCountry(double lat, double lon, String type, Business.ResultListener<LocationBean> listener) {
        ApiParams apiParams = new ApiParams("b.m.sys.location.get", "1.0");
        apiParams.putPostData("lat", Double.valueOf(lat));
        apiParams.putPostData("lon", Double.valueOf(lon));
        apiParams.putPostData("type", type);
        // The request is marked as not needing a session, so it can be sent before a user is
        // signed in.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, LocationBean.class, listener);
    }
}

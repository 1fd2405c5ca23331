/*
 * Asks the cloud for one device's authorisation properties and returns them as a map.
 * getAuthPropertyByUUID builds a version 1.0 request carrying uuid and code as post data.
 * Business.asyncRequest parses the reply as a JSONObject. The anonymous ResultListener then turns
 * a failure into onError with the response's code and message, and a success into onSuccess with a
 * map. Both paths do nothing when the callback is null.
 */
package com.calverex.sdk.os;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the cloud (thing.m.device.auth.property.get) for a device's authorisation properties. */
public class ThingOSDeviceOperator extends Business implements IThingOSDeviceOperator {
    public static final String AUTH_PROPERTY_GET = "thing.m.device.auth.property.get";

    @Override
    public void getAuthPropertyByUUID(String uuid, String code, final IThingResultCallback<Map<String, Object>> callback) {
        // The request is built without setSessionRequire(false), so it keeps ApiParams' own
        // session setting.
        ApiParams params = new ApiParams(AUTH_PROPERTY_GET, "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("code", code);
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if (callback != null) {
                    // A null bizResponse gives onError(null, null) rather than a
                    // NullPointerException.
                    callback.onError(bizResponse == null ? null : bizResponse.getErrorCode(),
                            bizResponse == null ? null : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if (callback != null) {
                    // A null body still counts as success, with an empty map. Otherwise the
                    // JSONObject's entries go into a new LinkedHashMap, so the caller gets a map
                    // of its own.
                    callback.onSuccess(result == null ? new LinkedHashMap<>() : new LinkedHashMap<>(result));
                }
            }
        });
    }
}

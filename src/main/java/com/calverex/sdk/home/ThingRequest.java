/*
 * Wraps one cloud call named by API name and version. The params map becomes the post data, and
 * Business.asyncRequest sends it and parses the answer into clazz. The anonymous listener then
 * hands either the parsed result or the response's error code and message to the callback.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingRequest;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

/**
 * The cloud API caller that ThingHomeSdk.getRequestInstance hands out: calls an API by name and
 * version with the given post data (with the session of the signed-in user) and parses the result
 * into the class.
 */
public class ThingRequest extends Business implements IThingRequest {

    @Override
    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> params, Class<T> clazz,
                                       final IThingDataCallback<T> callback) {
        // A new ApiParams is built on every call, so two requests running at once do not share
        // post data.
        ApiParams apiParams = new ApiParams(apiName, version);
        apiParams.setPostData(params);
        // When callback is null the request is still sent, and both outcomes are simply dropped.
        asyncRequest(apiParams, clazz, new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T result, String api) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T result, String api) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}

package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

/** Calls a cloud API by its name and version and parses the answer into the given class. */
public interface IThingRequest {
    <T> void requestWithApiName(String apiName, String version, Map<String, Object> params, Class<T> clazz, IThingDataCallback<T> callback);
}
